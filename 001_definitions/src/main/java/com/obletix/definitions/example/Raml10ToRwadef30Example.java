package com.obletix.definitions.example;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obletix.definitions.raml10.reader.Raml10ToRwadef30Converter;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.utils.validation.TranslationResult;
import org.raml.v2.api.RamlModelBuilder;
import org.raml.v2.api.RamlModelResult;

import java.io.File;

/**
 * The library's example: reads the RAML 1.0 file named on the command line, converts it into an
 * rwadef 3.0 definition, prints that as JSON and then each warning of the conversion.
 */
public class Raml10ToRwadef30Example {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: Raml10ToRwadef30Example <file.raml>");
            System.exit(2);
        }
        RamlModelResult raml = new RamlModelBuilder().buildApi(new File(args[0]));
        if (raml.hasErrors() || raml.getApiV10() == null) {
            System.err.println("Not a valid RAML 1.0 API: " + raml.getValidationResults());
            System.exit(1);
        }
        TranslationResult<Definition> result = Raml10ToRwadef30Converter.convertRaml10IntoRwadef30(raml.getApiV10());
        System.out.println(new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL)
                .writerWithDefaultPrettyPrinter().writeValueAsString(result.getResult()));
        result.getMessages().forEach(System.out::println);
    }
}
