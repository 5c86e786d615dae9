package com.obletix.definitions.openapi30.deserializer.overrides;

import io.swagger.v3.parser.core.models.AuthorizationValue;
import io.swagger.v3.parser.models.RefFormat;
import io.swagger.v3.parser.util.RefUtils;
import io.swagger.v3.parser.util.RemoteUrl;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Reads the content of external references in place of the parser's RefUtils, as far as the
 * settings allow; a refused read throws a SecurityException that names the reference. It must not
 * call RefUtils.readExternal* itself: the aspect would advise that call again.
 */
public class TalendRefUtils {

    private TalendRefUtils() {
    }

    /**
     * A URL reference is read as a URL; any other is a file relative to the parent directory.
     */
    public static String readExternalRef(String file, RefFormat refFormat, List<AuthorizationValue> auths, Path parentDirectory,
                                         TalendOpenAPIResolver.Settings settings) {
        if (refFormat == RefFormat.URL) {
            return readUrl(file, auths, settings);
        }
        if (!settings.localFileReferencesAllowed()) {
            throw new SecurityException("Reading the local file of the external reference '" + file + "' is not allowed by the settings");
        }
        Path path = parentDirectory.resolve(file).normalize();
        try {
            return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Unable to read the external reference '" + file + "' at " + path, e);
        }
    }

    /**
     * For a document read from a URL: a relative reference is taken relative to that URL.
     */
    public static String readExternalUrlRef(String file, RefFormat refFormat, List<AuthorizationValue> auths, String rootPath,
                                            TalendOpenAPIResolver.Settings settings) {
        return readUrl(refFormat == RefFormat.URL ? file : RefUtils.buildUrl(rootPath, file), auths, settings);
    }

    private static String readUrl(String url, List<AuthorizationValue> auths, TalendOpenAPIResolver.Settings settings) {
        if (!settings.urlReferencesAllowed()) {
            throw new SecurityException("Reading the URL of the external reference '" + url + "' is not allowed by the settings");
        }
        try {
            return RemoteUrl.urlToString(url, auths);
        } catch (Exception e) {
            throw new RuntimeException("Unable to read the external reference '" + url + "'", e);
        }
    }
}
