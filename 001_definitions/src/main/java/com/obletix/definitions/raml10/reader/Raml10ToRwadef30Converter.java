/*
 * Converts a parsed RAML 1.0 API model into a Rwadef 3.0 Definition, and reports problems as
 * warnings in a TranslationResult instead of failing. The static entry point builds a single-use
 * converter, which runs a fixed sequence of readers that fill one shared Definition and its
 * Contract in place. State shared across the readers includes a name-to-declaration map of known
 * RAML types, which is filled before any type is converted, and the base URI path variables, which
 * are read before resources so that top-level resources inherit them. Types go through one
 * instanceof dispatch in toDataType. A declaration based on a non-builtin type becomes a
 * reference, and its parent is registered in the contract the first time it is seen. Resources are
 * flattened into one map keyed by full path, and duplicates are pruned before the shared cleaner
 * runs.
 */
package com.obletix.definitions.raml10.reader;

import com.google.common.collect.BoundType;
import com.google.common.collect.Range;
import com.obletix.common.validation.ValidationMessage;
import com.obletix.definitions.raml10.utils.Raml10NumberFormat;
import com.obletix.definitions.raml10.utils.Raml10Oauth2AuthorizationGrant;
import com.obletix.definitions.raml10.utils.Raml10SecurityScheme;
import com.obletix.definitions.raml10.utils.Raml10Type;
import com.obletix.definitions.raml10.utils.Raml10TypeUtils;
import com.obletix.definitions.rwadef30.model.Contract;
import com.obletix.definitions.rwadef30.model.Definition;
import com.obletix.definitions.rwadef30.model.Endpoint;
import com.obletix.definitions.rwadef30.model.Example;
import com.obletix.definitions.rwadef30.model.Method;
import com.obletix.definitions.rwadef30.model.Operation;
import com.obletix.definitions.rwadef30.model.Section;
import com.obletix.definitions.rwadef30.model.Text;
import com.obletix.definitions.rwadef30.model.security.SecuredBy;
import com.obletix.definitions.rwadef30.model.security.SecuredByObjectContent;
import com.obletix.definitions.rwadef30.model.security.SecuredByObjectWrapper;
import com.obletix.definitions.rwadef30.model.security.SecuredByStringWrapper;
import com.obletix.definitions.rwadef30.model.security.SecuritySchemeDescribedBy;
import com.obletix.definitions.rwadef30.model.types.ArrayDataType;
import com.obletix.definitions.rwadef30.model.types.BooleanDataType;
import com.obletix.definitions.rwadef30.model.types.DataType;
import com.obletix.definitions.rwadef30.model.types.DateDataType;
import com.obletix.definitions.rwadef30.model.types.DatetimeDataType;
import com.obletix.definitions.rwadef30.model.types.FileDataType;
import com.obletix.definitions.rwadef30.model.types.IntegerDataType;
import com.obletix.definitions.rwadef30.model.types.NumberDataType;
import com.obletix.definitions.rwadef30.model.types.ObjectDataType;
import com.obletix.definitions.rwadef30.model.types.StringDataType;
import com.obletix.definitions.rwadef30.model.types.TimeDataType;
import com.obletix.definitions.rwadef30.model.utils.DatetimeFormat;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3ReferenceHelper;
import com.obletix.definitions.rwadef30.model.utils.Rwadef3Types;
import com.obletix.definitions.rwadef30.utils.Rwadef30Cleaner;
import com.obletix.definitions.utils.conversion.DefinitionConverter;
import com.obletix.definitions.utils.conversion.elementpath.ElementPath;
import com.obletix.definitions.utils.jsonschema.schema.Properties;
import com.obletix.definitions.utils.jsonschema.schema.Schema;
import com.obletix.definitions.utils.jsonschema.schema.SimpleType;
import com.obletix.definitions.utils.jsonschema.v3Tov4.JsonSchemaUtils;
import com.obletix.definitions.utils.utilitary.EvalUtils;
import com.obletix.definitions.utils.utilitary.PathVariableUtils;
import com.obletix.definitions.utils.utilitary.StreamUtils;
import com.obletix.definitions.utils.validation.TranslationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.raml.v2.api.model.v10.api.Api;
import org.raml.v2.api.model.v10.bodies.Response;
import org.raml.v2.api.model.v10.datamodel.AnyTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.ArrayTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.BooleanTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.DateTimeOnlyTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.DateTimeTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.DateTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.ExampleSpec;
import org.raml.v2.api.model.v10.datamodel.FileTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.IntegerTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.JSONTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.NullTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.NumberTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.ObjectTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.StringTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.TimeOnlyTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.TypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.TypeInstance;
import org.raml.v2.api.model.v10.datamodel.TypeInstanceProperty;
import org.raml.v2.api.model.v10.datamodel.UnionTypeDeclaration;
import org.raml.v2.api.model.v10.datamodel.XMLTypeDeclaration;
import org.raml.v2.api.model.v10.declarations.AnnotationRef;
import org.raml.v2.api.model.v10.resources.Resource;
import org.raml.v2.api.model.v10.security.SecurityScheme;
import org.raml.v2.api.model.v10.security.SecuritySchemePart;
import org.raml.v2.api.model.v10.security.SecuritySchemeRef;
import org.raml.v2.api.model.v10.security.SecuritySchemeSettings;
import org.raml.v2.api.model.v10.system.types.AnnotableStringType;
import org.raml.v2.api.model.v10.system.types.FixedUriString;
import org.raml.v2.api.model.v10.system.types.FullUriTemplateString;
import org.raml.v2.api.model.v10.system.types.MarkdownString;
import org.raml.v2.api.model.v10.system.types.Reference;
import org.raml.v2.api.model.v10.system.types.StringType;

/**
 * Instances hold per-conversion state in their fields and are only created by the static entry
 * point, because the constructor is private.
 */
public class Raml10ToRwadef30Converter extends DefinitionConverter<Api, Definition> {

  /**
   * URI parameter name that is replaced by the API version, so it is never exposed as a path
   * variable.
   */
  private static final String RESERVED_VERSION_URI_PARAM_NAME = "version";

  /**
   * In a structured example, a property with this name holds the actual example value;
   * getValueProperty unwraps it.
   */
  private static final String RESERVED_VALUE_PROPERTY_NAME = "value";

  /**
   * Attribute name reported in the warning when an OAuth 2 scheme lacks a required authorization
   * URI.
   */
  private static final String ATTRIBUTE_AUTHORIZATION_URI = "authorizationUri";

  /**
   * Attribute name reported in the warning when an OAuth 2 scheme lacks a required access token
   * URI.
   */
  private static final String ATTRIBUTE_ACCESS_TOKEN_URI = "accessTokenUri";

  /**
   * Inclusive range 0..599 of response codes that are kept: 599 is accepted, while 600 is skipped
   * with a warning.
   */
  private static final Range<Integer> ACCEPTED_STATUS_CODES_RANGE = Range
      .range(0, BoundType.CLOSED, 599, BoundType.CLOSED);

  /**
   * Source model. Every reader pulls from it directly.
   */
  private final Api raml;

  /**
   * Target model, filled in place by the readers and handed to the TranslationResult at the end.
   */
  private final Definition definition = Definition.newDefinition();

  /**
   * Shortcut to the definition's contract, where endpoints, types, security and resources are
   * stored.
   */
  private final Contract contract = definition.contract;

  /**
   * Type names known so far. It holds the top-level declarations from fillTypesList plus parent
   * types that toDataType registers on the fly. It prevents a parent from being converted twice
   * and validates JSON schema $ref targets.
   */
  private final Map<String, TypeDeclaration> typesList = new HashMap<>();

  /**
   * Base URI path variables in the order they appear in the URI. readBasePathVariables replaces
   * this map, and the new value is what top-level resources inherit.
   */
  private Map<String, DataType<?>> basePathVariables = new LinkedHashMap<>();

  private static final Function<AnnotableStringType, String> FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE =
      AnnotableStringType::value;

  /**
   * Captures the type name from a JSON schema reference into the RAML types section. For example,
   * "#/types/Pet" and "/types/Pet#" both capture Pet, while "#/definitions/Pet" does not match.
   */
  private static final Pattern REF_PATTERN = Pattern.compile("\\#?/types/([^#]+)\\#?");

  /**
   * Single public entry point. It uses a fresh converter for each call, so no state leaks between
   * conversions.
   */
  public static TranslationResult<Definition> convertRaml10IntoRwadef30(Api raml) {
    return new Raml10ToRwadef30Converter(raml).convertRaml10IntoRwadef30();
  }

  private Raml10ToRwadef30Converter(Api raml) {
    // Every warning raised during the conversion is added to this initially empty result.
    super(new TranslationResult<>());
    this.raml = raml;
  }

  private TranslationResult<Definition> convertRaml10IntoRwadef30() {

    ElementPath apiPath = new ElementPath();

    // Sections and texts come only from the x-talend or x-restlet root annotation, and they are
    // independent of the rest of the model.
    readSections();
    readTexts();
    // Type names must be registered before any conversion, so that the inheritance check and $ref
    // resolution in toDataType see every declared type.
    fillTypesList();
    readTypes(apiPath.resolve("types"));
    readGeneralInformation();
    readSecuritySchemes(apiPath.resolve("securitySchemes"));
    readRootSecuredBys();
    // Reads the endpoints, built from the base URI and protocols, before the base path variables,
    // which read the same base URI again.
    readEndpoints(apiPath);
    // Must come before readResources, because the field value is passed as the inherited variables
    // at the moment of the call.
    readBasePathVariables(apiPath);
    readResources(raml.resources(), basePathVariables, apiPath);
    // Runs only after every resource, nested or not, is in contract.resources, so that duplicates
    // across the whole tree are detected.
    checkAndDeleteResourcesDuplicates();

    TranslationResult<Definition> translationResult =
        this.translationResult.setResult(definition);

    // Applies the shared post-import cleanup to the finished definition.
    Rwadef30Cleaner.cleanAfterImport(translationResult);

    return translationResult;
  }

  /**
   * Each property of the annotation's sections object becomes a Section keyed by the property
   * name, with a description or null. A missing annotation or missing sections property leaves
   * contract.sections untouched.
   */
  private void readSections() {
    Optional<AnnotationRef> talendAnnotation = getTalendOrLegacyAnnotation(raml.annotations());
    if (!talendAnnotation.isPresent()) {
      return;
    }
    Optional<TypeInstanceProperty> sectionsProperty =
        Raml10TypeUtils.getPropertyByName(talendAnnotation.get().structuredValue(), "sections");

    if (!sectionsProperty.isPresent()) {
      return;
    }
    for (TypeInstanceProperty section : sectionsProperty.get().value().properties()) {
      String name = section.name();
      definition.contract.sections.put(name, new Section()
          .description(Raml10TypeUtils.getPropertyByName(section.value(), "description")
              .flatMap(Raml10TypeUtils::getStringValue).orElse(null)));
    }
  }

  /**
   * Prefers the x-talend annotation and falls back to x-restlet. The result is empty when neither
   * is present.
   */
  private Optional<AnnotationRef> getTalendOrLegacyAnnotation(List<AnnotationRef> annotations) {
    Optional<AnnotationRef> talendAnnotation =
        Raml10TypeUtils.getReferenceByName(annotations, "(x-talend)");
    if (talendAnnotation.isPresent()) {
      return talendAnnotation;
    }
    return Raml10TypeUtils.getReferenceByName(annotations, "(x-restlet)");
  }

  /**
   * Each property of the annotation's texts object becomes a Text keyed by the property name.
   * Title, content and section are each null when absent.
   */
  private void readTexts() {
    Optional<AnnotationRef> talendAnnotation = getTalendOrLegacyAnnotation(raml.annotations());
    if (!talendAnnotation.isPresent()) {
      return;
    }
    Optional<TypeInstanceProperty> textsProperty =
        Raml10TypeUtils.getPropertyByName(talendAnnotation.get().structuredValue(), "texts");

    if (!textsProperty.isPresent()) {
      return;
    }
    for (TypeInstanceProperty text : textsProperty.get().value().properties()) {
      String name = text.name();
      definition.contract.texts.put(name, new Text()
          .title(Raml10TypeUtils.getPropertyByName(text.value(), "title")
              .flatMap(Raml10TypeUtils::getStringValue).orElse(null))
          .content(Raml10TypeUtils.getPropertyByName(text.value(), "content")
              .flatMap(Raml10TypeUtils::getStringValue).orElse(null))
          .section(Raml10TypeUtils.getPropertyByName(text.value(), "section")
              .flatMap(Raml10TypeUtils::getStringValue).orElse(null)));
    }
  }

  /**
   * Uses RAML types when present, and the legacy schemas list only when types is null or empty. A
   * later declaration with the same name replaces an earlier one in the map.
   */
  private void fillTypesList() {
    List<TypeDeclaration> types;
    if (!EvalUtils.isNullOrEmpty(raml.types())) {
      types = raml.types();
    } else {
      types = raml.schemas();
    }
    for (TypeDeclaration typeDeclaration : types) {
      typesList.put(typeDeclaration.name(), typeDeclaration);
    }
  }

  /**
   * Builds one Endpoint for each supported protocol from the base URI, or just one from the URI
   * itself when no protocols are declared. Nothing is added when the base URI is missing or empty.
   */
  private void readEndpoints(ElementPath apiPath) {

    ElementPath baseUriPath = apiPath.resolve("baseUri");

    FullUriTemplateString baseUri = raml.baseUri();
    if (baseUri == null || EvalUtils.isNullOrEmpty(baseUri.value())) {
      return;
    }
    String baseUriString = baseUri.value();
    // Only http and https base URIs are accepted. Matching is done on the lower-cased string, so
    // an upper-case scheme still passes.
    Pattern pattern = Pattern.compile("(http|https)(://.*)");
    Matcher matcher = pattern.matcher(baseUriString.toLowerCase());
    if (!matcher.matches()) {
      Raml10ToRwadef30ConversionMessage.BAD_URI.addMessage(this, baseUriPath,
          ValidationMessage.Type.warning);
      return;

    }
    // Version substitution only touches text after the scheme, so matcher.end(1), computed before
    // the substitution, still points just past the scheme.
    baseUriString = resolveVersionInUri(baseUriString);
    List<String> protocols = raml.protocols();
    // Without declared protocols, the base URI is used as written, after version substitution.
    if (protocols.isEmpty()) {
      readEndpoint(baseUriString);
      return;
    }
    // keep the original case and the resolved version of the URI after the scheme
    String basePath = baseUriString.substring(matcher.end(1));
    for (String protocol : protocols) {
      String url = protocol.toLowerCase() + basePath;
      // Any protocol other than HTTP or HTTPS, in any case, is reported and produces no endpoint.
      if ("HTTP".equals(protocol.toUpperCase())
          || "HTTPS".equals(protocol.toUpperCase())) {
        readEndpoint(url);
      } else {
        Raml10ToRwadef30ConversionMessage.UNSUPPORTED_PROTOCOL.addMessage(this, baseUriPath,
            ValidationMessage.Type.warning, protocol);
      }
    }
  }

  /**
   * Endpoints are keyed by their full URL, so a repeated URL simply replaces the earlier entry.
   */
  private void readEndpoint(String baseUriString) {
    contract.endpoints.put(baseUriString, new Endpoint());
  }

  /**
   * Replaces every {version} placeholder with the API version. For example, /v{version}/pets with
   * version 2 gives /v2/pets. The string is returned unchanged when there is no placeholder or no
   * version.
   */
  private String resolveVersionInUri(final String uriString) {
    String versionString = EvalUtils.safeEval(raml.version(),
        FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE, null);
    if (uriString.contains(String.format("{%s}", RESERVED_VERSION_URI_PARAM_NAME))
        && versionString != null) {
      return uriString.replaceAll(String.format("\\{%s\\}", RESERVED_VERSION_URI_PARAM_NAME),
          versionString);
    }
    return uriString;
  }

  private void readGeneralInformation() {
    // Title, description and version are copied as plain strings into the definition info.
    definition.info.name(EvalUtils.ifNotNull(raml.title(), FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE));
    definition.info.description(EvalUtils.ifNotNull(raml.description(), FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE));
    definition.info.version(EvalUtils.ifNotNull(raml.version(), FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE));
    if (raml.documentation() != null && !raml.documentation().isEmpty()) {
      List<LinkedHashMap<String, String>> list = raml.documentation().stream().map(documentationItem -> {
        LinkedHashMap<String, String> itemAsMap = new LinkedHashMap<>();
        itemAsMap.put("title", EvalUtils.ifNotNull(documentationItem.title(), FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE));
        itemAsMap.put("content", markdownToString(documentationItem.content()));
        return itemAsMap;
      }).collect(Collectors.toList());
    }
    // Root media types are later compared with body media types in isGlobalMediaTypes.
    contract.mediaTypes(EvalUtils.ifNotNull(raml.mediaType(),
        mimeTypes -> mimeTypes.stream().map(StringType::value).collect(Collectors.toList())));
  }

  /**
   * Leaves the initial empty map in place when there is no base URI. Otherwise it replaces it with
   * the base URI's variables, with version excluded.
   */
  private void readBasePathVariables(ElementPath apiPath) {
    if (raml.baseUri() == null) {
      return;
    }
    String path = raml.baseUri().value();
    ElementPath uriParametersPath = apiPath.resolve("baseUriParameters");
    basePathVariables =
        getPathVariables(raml.baseUriParameters(), path, apiPath.resolve("baseUri"), uriParametersPath);

  }

  /**
   * Keeps only declared parameters that appear in the path, excluding version. It then rebuilds
   * the map in the order the placeholders appear. For example, path /{b}/{a} with declarations a,
   * b and c yields b then a, and c is dropped. A placeholder with no declaration gets an
   * UNDECLARED_URI_PARAMETER warning and is left out.
   */
  private Map<String, DataType<?>> getPathVariables(List<TypeDeclaration> uriParameters, String path,
      ElementPath parentPath, ElementPath uriParametersPath) {
    List<String> urlUriParameters = getUriParametersFromString(path);
    Map<String, DataType<?>> pathVariables = toDataTypes(uriParameters, uriParametersPath).entrySet().stream()
        .filter(e -> !RESERVED_VERSION_URI_PARAM_NAME.equals(e.getKey()))
        .filter(e -> urlUriParameters.contains(e.getKey()))
        .collect(StreamUtils.toLinkedHashMap());
    // the above pathVariables map follows the declaration order, not the order in the URI
    // so re-order the pathVariables
    Map<String, DataType<?>> orderedPathVariables = urlUriParameters.stream()
        .filter(urlUriParameter -> !RESERVED_VERSION_URI_PARAM_NAME.equals(urlUriParameter))
        .map(urlUriParameter -> {
          DataType<?> pathVariable = pathVariables.get(urlUriParameter);
          // An undeclared placeholder maps to null here, and the nonNull filter below removes it.
          if (pathVariable == null) {
            Raml10ToRwadef30ConversionMessage.UNDECLARED_URI_PARAMETER
                .addMessage(this, parentPath, ValidationMessage.Type.warning, urlUriParameter);
            return null;
          }
          return new HashMap.SimpleEntry<>(urlUriParameter, pathVariable);
        })
        .filter(Objects::nonNull)
        .collect(StreamUtils.toLinkedHashMap());
    return orderedPathVariables;
  }

  /**
   * Each scheme is converted under its own element path, so warnings point at the scheme that
   * caused them.
   */
  private void readSecuritySchemes(ElementPath elementPath) {
    List<SecurityScheme> securitySchemes = raml.securitySchemes();
    for (SecurityScheme securityScheme : securitySchemes) {
      fillChallengeScheme(securityScheme, elementPath.resolve(securityScheme.name()));
    }
  }

  /**
   * Converts one RAML security scheme into a contract scheme keyed by its RAML name. A type that
   * Raml10SecurityScheme does not recognize is reported, and that scheme is not added at all.
   */
  private void fillChallengeScheme(SecurityScheme ramlSecurityScheme,
      ElementPath securitySchemePath) {
    String securitySchemeType = ramlSecurityScheme.type();
    String ramlSchemeName = ramlSecurityScheme.name();
    Optional<Raml10SecurityScheme> raml10SecurityScheme = Raml10SecurityScheme.fromType(securitySchemeType);
    if (!raml10SecurityScheme.isPresent()) {
      Raml10ToRwadef30ConversionMessage.UNKNOWN_SECURITY_SCHEME_TYPE
          .addMessage(this, securitySchemePath, ValidationMessage.Type.warning, String.valueOf(securitySchemeType));
      return;
    }
    com.obletix.definitions.rwadef30.model.security.SecurityScheme securityScheme =
        new com.obletix.definitions.rwadef30.model.security.SecurityScheme()
            .type(raml10SecurityScheme.get().rwadef3Type)
            .description(markdownToString(ramlSecurityScheme.description()))
            .describedBy(fillSchemeDescribeBy(ramlSecurityScheme, securitySchemePath));
    // Only OAuth 2 schemes get settings. The other types carry just type, description and
    // describedBy.
    if (raml10SecurityScheme.get() == Raml10SecurityScheme.OAUTH_2) {
      securityScheme.settings(fillOauth2SchemeSettings(ramlSchemeName, ramlSecurityScheme, securitySchemePath));
    }
    contract.securitySchemes.put(ramlSchemeName, securityScheme);
  }

  /**
   * Warns about a missing access token URI only when at least one selected grant needs a token
   * URL. Otherwise it returns the URI or null silently.
   */
  private String getOauth2AccessTokenUri(String securitySchemeName,
                                  ElementPath securitySchemePath,
                                  SecuritySchemeSettings securitySchemeSettings,
                                  List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> grants) {
    if (isOAuth2AccessTokenUriMandatory(grants)) {
      return  getOAuth2SettingOrNullWithWarning(securitySchemeSettings.accessTokenUri(), securitySchemeName,
          ATTRIBUTE_ACCESS_TOKEN_URI, securitySchemePath);
    } else {
      return  getOAuth2SettingOrNullWithoutWarning(securitySchemeSettings.accessTokenUri());
    }
  }

  /**
   * Warns about a missing authorization URI only when at least one selected grant needs an
   * authorization URL. Otherwise it returns the URI or null silently.
   */
  private String getOauth2AuthorizationUri(String securitySchemeName,
                                     ElementPath securitySchemePath,
                                     SecuritySchemeSettings securitySchemeSettings,
                                     List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> grants){
    if (isOAuth2AuthorizationUriMandatory(grants)) {
      return  getOAuth2SettingOrNullWithWarning(securitySchemeSettings.authorizationUri(), securitySchemeName,
          ATTRIBUTE_AUTHORIZATION_URI, securitySchemePath);
    } else {
      return  getOAuth2SettingOrNullWithoutWarning(securitySchemeSettings.authorizationUri());
    }
  }

  private boolean isOAuth2AuthorizationUriMandatory(List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> grants) {
    return grants.stream().anyMatch(grant -> grant.requiresAuthorizationUrl);
  }

  private boolean isOAuth2AccessTokenUriMandatory(List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> grants) {
    return grants.stream().anyMatch(grant -> grant.requiresTokenUrl);
  }

  /**
   * The grants are resolved first, because they decide which URIs are mandatory and therefore
   * which missing URIs produce warnings.
   */
  private com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings  fillOauth2SchemeSettings(String securitySchemeName,
                                               SecurityScheme ramlSecurityScheme,
                                               ElementPath securitySchemePath) {
    SecuritySchemeSettings securitySchemeSettings = ramlSecurityScheme.settings();
    List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> grants = getAuthorizationGrants(securitySchemeSettings, securitySchemePath);
    String authorizationUri = getOauth2AuthorizationUri(securitySchemeName, securitySchemePath, securitySchemeSettings, grants);
    String accessTokenUri = getOauth2AccessTokenUri(securitySchemeName, securitySchemePath, securitySchemeSettings, grants);
    // Each declared scope becomes a map key with an empty description, keeping the declaration
    // order.
    return new com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings()
        .authorizationUri(authorizationUri)
        .accessTokenUri(accessTokenUri)
        .authorizationGrants(grants)
        .scopes(securitySchemeSettings.scopes().stream().collect(StreamUtils.toLinkedHashMap(Function.identity(), scopeDescription -> "")));
  }

  /**
   * Maps RAML grant names through Raml10Oauth2AuthorizationGrant. Unknown names are reported and
   * dropped. When nothing remains, because the list was null, empty or entirely unsupported,
   * EMPTY_GRANT is reported and the implicit grant is used as the only grant.
   */
  private List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> getAuthorizationGrants(
      SecuritySchemeSettings securitySchemeSettings, ElementPath settingPath) {
    List<com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant> oAuth2Grants = null;
    if (securitySchemeSettings.authorizationGrants() != null) {
      oAuth2Grants = securitySchemeSettings.authorizationGrants()
          .stream()
          .map(ramlGrant -> {
            Optional<Raml10Oauth2AuthorizationGrant> grant = Raml10Oauth2AuthorizationGrant.fromName(ramlGrant);
            if (grant.isPresent()) {
              return grant.get().rwadef30OAuth2Grant;
            } else {
              Raml10ToRwadef30ConversionMessage.UNSUPPORTED_GRANT
                  .addMessage(this, settingPath, ValidationMessage.Type.warning, ramlGrant);
              return null;
            }
          })
          .filter(Objects::nonNull)
          .collect(Collectors.toList());
    }
    if (EvalUtils.isNullOrEmpty(oAuth2Grants)) {
      Raml10ToRwadef30ConversionMessage.EMPTY_GRANT
          .addMessage(this, settingPath, ValidationMessage.Type.warning);
      // Arrays.asList returns a fixed-size list, so callers must not add grants to this fallback.
      oAuth2Grants = Arrays.asList(com.obletix.definitions.rwadef30.model.security.SecuritySchemeSettings.OAuth2Grant.IMPLICIT);
    }
    return oAuth2Grants;
  }

  /**
   * Returns null when the scheme has no describedBy part. Otherwise it converts its headers and
   * query parameters, and a queryString is expanded through getQueryTypes.
   */
  private SecuritySchemeDescribedBy fillSchemeDescribeBy(SecurityScheme ramlSecurityScheme,
      ElementPath securitySchemePath) {
    if (ramlSecurityScheme.describedBy() == null) {
      return null;
    }
    SecuritySchemePart securitySchemeDescribeBy = ramlSecurityScheme.describedBy();
    return new SecuritySchemeDescribedBy().headers(toDataTypes(securitySchemeDescribeBy.headers(), securitySchemePath.resolve("describedBy").resolve("headers")))
        .queryParameters(toDataTypes(getQueryTypes(securitySchemeDescribeBy.queryParameters(),
            securitySchemeDescribeBy.queryString()), securitySchemePath.resolve("describedBy").resolve("queryParameters")));
  }

  /**
   * Returns the setting's value, or reports a missing-attribute warning naming the scheme and
   * attribute, then returns null.
   */
  private String getOAuth2SettingOrNullWithWarning(FixedUriString setting, String securitySchemeName, String settingName, ElementPath securitySchemePath) {
    if (setting != null && setting.value() != null) {
      return setting.value();
    } else {
      Raml10ToRwadef30ConversionMessage.MESSAGE_MISSING_OAUTH2_ATTRIBUTE_WARNING.addMessage(this, securitySchemePath, ValidationMessage.Type.warning, securitySchemeName, settingName);
      return null;
    }
  }

  private String getOAuth2SettingOrNullWithoutWarning(FixedUriString setting) {
    if (setting != null && setting.value() != null) {
      return setting.value();
    } else {
      return null;
    }
  }

  private void readRootSecuredBys() {
    // Root-level securedBy. The value is null when the API declares none.
    this.contract.securedBy(getSecuredBys(raml.securedBy()));
  }

  /**
   * Walks the resource tree depth-first. Each child receives the pathVariables accumulated on its
   * parent, so variables flow down the tree, while readResource stores every resource in one flat
   * map.
   */
  private void readResources(List<Resource> ramlResources, Map<String, DataType<?>> pathVariables,
      ElementPath apiPath) {
    for (Resource ramlResource : ramlResources) {
      String relativeUri = ramlResource.relativeUri().value();
      ElementPath resourcePath = apiPath.resolve(relativeUri);
      com.obletix.definitions.rwadef30.model.Resource resource =
          readResource(ramlResource, pathVariables, resourcePath);
      List<Resource> childResources = ramlResource.resources();
      if (!EvalUtils.isNullOrEmpty(childResources)) {
        readResources(childResources, resource.pathVariables, resourcePath);
      }
    }
  }

  private com.obletix.definitions.rwadef30.model.Resource readResource(Resource ramlResource,
      Map<String, DataType<?>> parentPathVariables,
      ElementPath resourcePath) {
    com.obletix.definitions.rwadef30.model.Resource resource =
        new com.obletix.definitions.rwadef30.model.Resource();
    // The contract key is the full resource path, with {version} replaced by the API version.
    String resolvedResourcePath = resolveVersionInUri(ramlResource.resourcePath());
    // The segment relative to the parent, used only to compare with the display name. For example,
    // /pets/{id} under /pets gives /{id}.
    String resourcePathWithoutParent =
        ramlResource.parentResource() == null ? ramlResource.resourcePath() :
            ramlResource.resourcePath().substring(ramlResource.parentResource().resourcePath().length());
    resource
        .name(getDisplayNameIfDifferentFromId(ramlResource.displayName(), resourcePathWithoutParent));
    resource
        .description(EvalUtils.ifNotNull(ramlResource.description(), FUNCTION_ANNOTABLE_STRING_TO_STRING_VALUE));
    Map<String, DataType<?>> resourcePathVariables = getPathVariables(ramlResource.uriParameters(),
        ramlResource.relativeUri().value(), resourcePath, resourcePath.resolve("uriParameters"));
    // Parent variables come first and then this resource's own. A redeclared name takes the
    // child's type but keeps the parent's position, which is standard LinkedHashMap putAll
    // behavior.
    Map<String, DataType<?>> resourceAllPathVariables = new LinkedHashMap<>(parentPathVariables);
    resourceAllPathVariables.putAll(resourcePathVariables);
    // pathVariables stays unset when neither this resource nor its ancestors declare any.
    if (!resourceAllPathVariables.isEmpty()) {
      resource.pathVariables(resourceAllPathVariables);
    }
    resource
        .securedBy(getSecuredBys(ramlResource.securedBy()))
        .operations(getResourceOperations(ramlResource, resourcePath))
        .section(getResourceSection(ramlResource));

    // A later resource with the same resolved path replaces the earlier one in the flat map.
    contract.resources.put(resolvedResourcePath, resource);
    return resource;
  }

  /**
   * Treats resources as duplicates when their paths differ only in placeholder names. For example,
   * /pets/{id} and /pets/{petId} both become /pets/PATH_VARIABLE. In each group the first path in
   * contract.resources iteration order is kept.
   */
  private void checkAndDeleteResourcesDuplicates() {
    if (contract.resources == null) {
      return;
    }
    LinkedHashMap<String, String> uniformedPaths = new LinkedHashMap<>();
    contract.resources.forEach((key, value) ->
        uniformedPaths.put(key, key.replaceAll("\\{.[^/]*\\}", "PATH_VARIABLE"))
    );
    Map<String, List<Map.Entry<String, String>>> uniformedPathsGroups = uniformedPaths.entrySet().stream()
        .collect(Collectors.groupingBy(Map.Entry::getValue));
    uniformedPathsGroups.entrySet().stream()
        .filter(pathsGroup -> pathsGroup.getValue().size() > 1)
        .forEach(item -> removeResourcesDuplicates(item.getValue()));
  }

  /**
   * Keeps the first path of the group, removes the others from contract.resources, and raises one
   * DUPLICATES_IN_PATH warning that lists the removed paths under the kept one.
   */
  private void removeResourcesDuplicates(List<Map.Entry<String, String>> originalPaths) {
    List<String> duplicates = originalPaths.stream()
        .skip(1)
        .map(Map.Entry::getKey)
        .collect(Collectors.toList());
    String elementPath = originalPaths.get(0).getKey();
    Raml10ToRwadef30ConversionMessage.DUPLICATES_IN_PATH.addMessage(translationResult,
        new ElementPath(elementPath),ValidationMessage.Type.warning,
        elementPath, duplicates
    );
    duplicates.forEach(duplicate -> contract.resources.remove(duplicate));
  }

  /**
   * Section name from the resource's x-talend or x-restlet annotation, or null when the annotation
   * or its section property is absent.
   */
  private String getResourceSection(Resource ramlResource) {
    return getTalendOrLegacyAnnotation(ramlResource.annotations())
        .flatMap(
            annotationRef -> Raml10TypeUtils.getPropertyByName(annotationRef.structuredValue(),
                "section")).flatMap(Raml10TypeUtils::getStringValue)
        .orElse(null);
  }

  /**
   * Converts each RAML method of the resource into an Operation keyed by the Method constant, with
   * descriptions, security, parameters, bodies and responses under the method's element path.
   */
  private Map<Method, com.obletix.definitions.rwadef30.model.Operation> getResourceOperations(
      Resource ramlResource, ElementPath resourcePath) {
    Map<Method, Operation> operations = new LinkedHashMap<>();
    for (org.raml.v2.api.model.v10.methods.Method ramlMethod : ramlResource.methods()) {
      ElementPath methodPath = resourcePath.resolve(ramlMethod.method());
      Operation operation = new Operation();
      operation.description(markdownToString(ramlMethod.description()));
      operation.name(getDisplayNameIfDifferentFromId(ramlMethod.displayName(), ramlMethod.method()));
      operation.securedBy(getSecuredBys(ramlMethod.securedBy()));
      // Query parameters come from queryParameters, unless a queryString is declared; see
      // getQueryTypes.
      operation.queryParameters(
          toDataTypes(getQueryTypes(ramlMethod.queryParameters(), ramlMethod.queryString()), methodPath.resolve("queryParameters")));
      operation.headers(toDataTypes(ramlMethod.headers(), methodPath.resolve("headers")));
      operation.bodies(getBodies(ramlMethod.body(), methodPath.resolve("body")));
      operation.responses(getOperationResponses(ramlMethod.responses(), methodPath));
      // The lower-cased RAML verb must name a Method constant, because Enum.valueOf throws
      // IllegalArgumentException for any other name.
      Method method = Method.valueOf(ramlMethod.method().toLowerCase());
      operations.put(method, operation);
    }
    return operations;
  }

  /**
   * Builds responses keyed by numeric status code in declaration order. Codes outside 0..599 are
   * reported and skipped, and a repeated code replaces the earlier response.
   */
  private Map<Integer, com.obletix.definitions.rwadef30.model.Response> getOperationResponses(List<Response> ramlResponses,
      ElementPath methodPath) {
    Map<Integer, com.obletix.definitions.rwadef30.model.Response> responses = new LinkedHashMap<>();

    if (EvalUtils.isNullOrEmpty(ramlResponses)) {
      return responses;
    }

    for (Response ramlResponse : ramlResponses) {

      ElementPath responsePath = methodPath.resolve(ramlResponse.code().value());
      // The code string is parsed as a base-10 int.
      int statusCode = Integer.parseInt(ramlResponse.code().value());

      if (!ACCEPTED_STATUS_CODES_RANGE.contains(statusCode)) {
        Raml10ToRwadef30ConversionMessage.RESPONSE_INVALID_STATUS_CODE
          .addMessage(translationResult, responsePath, ValidationMessage.Type.warning, statusCode);
        continue;
      }

      responses.put(statusCode, createResponse(ramlResponse, responsePath));
    }
    return responses;
  }

  private com.obletix.definitions.rwadef30.model.Response createResponse(Response ramlResponse, ElementPath responsePath) {
    return new com.obletix.definitions.rwadef30.model.Response()
        .description(markdownToString(ramlResponse.description()))
        .headers(toDataTypes(ramlResponse.headers(), responsePath.resolve("headers")))
        .bodies(getBodies(ramlResponse.body(), responsePath.resolve("body")));
  }

  /**
   * Converts bodies keyed by media type. Each body records its media type unless it is the only
   * body and that type equals the single root media type. For example, with root
   * [application/json] and one application/json body, no media type is set; with a second
   * application/xml body, both get explicit media types.
   */
  private List<DataType<?>> getBodies(List<TypeDeclaration> typeDeclarations, ElementPath bodyPath) {
    return toDataTypes(typeDeclarations, bodyPath).entrySet().stream().map(entry -> {
      DataType<?> body = entry.getValue();
      String mediaType = entry.getKey();
      if (!(typeDeclarations.size() == 1 && isGlobalMediaTypes(mediaType))) {
        body.mediaTypes(Arrays.asList(mediaType));
      }
      return body;
    }).collect(Collectors.toList());
  }

  // check if the given media type is global (located at the root)
  private boolean isGlobalMediaTypes(String mediaType) {
    // Only a single root media type counts as global. With none or several, every body keeps its
    // own.
    if (contract.mediaTypes == null || contract.mediaTypes.size() != 1) {
      return false;
    }
    if (contract.mediaTypes.contains(mediaType)) {
      return true;
    }
    return false;
  }

  /**
   * A non-empty single example takes precedence over the examples list and yields a one-element
   * list, or null when its value converts to null. Otherwise each named example is converted. The
   * result is null when there are none.
   */
  private List<Example> fillExamples(TypeDeclaration type) {
    ExampleSpec example = type.example();
    if (example != null && !EvalUtils.isNullOrEmpty(example.value())) {
      Object exampleValue = fillExampleValue(type, example);
      return exampleValue != null ? Arrays.asList(new Example().value(exampleValue)) : null;
    }

    List<ExampleSpec> examples = type.examples();
    if (!EvalUtils.isNullOrEmpty(examples)) {
      return examples.stream()
          .map(exampleSpec -> new Example().name(exampleSpec.name()).value(fillExampleValue(type, exampleSpec)))
          .collect(Collectors.toList());
    }

    return null;
  }

  private Object fillExampleValue(TypeDeclaration type, ExampleSpec example) {
    // Array examples need special handling, because a structured array example is exposed as an
    // object whose first property carries the element values.
    if (type instanceof ArrayTypeDeclaration) {
      if (example.structuredValue().isScalar()) {
        return getExampleValue(example.structuredValue()); // string of serialized json array in raml
      } else {
        // Takes the values of the first property, so an object-shaped example without properties
        // yields null.
        return Optional.of(example)
            .map(ExampleSpec::structuredValue)
            .map(TypeInstance::properties)
            .filter(properties -> !properties.isEmpty())
            .map(properties -> properties.get(0))
            .map(TypeInstanceProperty::values)
            .map(this::getExampleValue)
            .orElse(null);
      }
    }
    return getExampleValue(example.structuredValue());
  }

  /**
   * Unwraps a value property when present, and otherwise converts the instance itself.
   */
  private Object getExampleValue(TypeInstance typeInstance) {
    Optional<TypeInstance> valueProperty = getValueProperty(typeInstance);
    return buildExampleObject(valueProperty.orElse(typeInstance));
  }

  /**
   * Unwraps each element separately, so the result is always a list, possibly empty.
   */
  private Object getExampleValue(List<TypeInstance> typeInstances) {

    List<Object> exampleListElements = new ArrayList<>();

    for (TypeInstance typeInstance : typeInstances) {
      Optional<TypeInstance> valueProperty = getValueProperty(typeInstance);
      exampleListElements.add(buildExampleObject(valueProperty.orElse(typeInstance)));
    }

    return exampleListElements;
  }

  /**
   * A scalar is its own value. An object with a value property yields that property's instance.
   * Otherwise the result is empty, and the caller falls back to the whole object.
   */
  private Optional<TypeInstance> getValueProperty(TypeInstance typeInstance) {
    if (typeInstance.isScalar()) {
      return Optional.of(typeInstance);
    }
    for (TypeInstanceProperty property : typeInstance.properties()) {
      if (RESERVED_VALUE_PROPERTY_NAME.equals(property.name())) {
        return Optional.of(property.value());
      }
    }
    return Optional.empty();
  }

  /**
   * Recursively turns the instance into a scalar, nested SerializableExample maps or lists. Array
   * properties become lists of converted items, and property order is kept.
   */
  private Object buildExampleObject(TypeInstance typeInstance) {

    if (typeInstance.isScalar()) {
      return typeInstance.value();
    }

    SerializableExample result = new SerializableExample();

    for (TypeInstanceProperty property : typeInstance.properties()) {
      result.put(property.name(),
          property.isArray() ?
              buildListExampleObject(property.values())
              : buildExampleObject(property.value())
        );
    }

    return result;
  }

  private Object buildListExampleObject(List<TypeInstance> typeInstance) {
    return typeInstance.stream()
      .map(this::buildExampleObject)
      .collect(Collectors.toList());
  }

  /**
   * Returns null for a null or empty list. A reference with a scopes property becomes the object
   * form: for example, oauth with scopes [read] becomes oauth mapped to scopes [read]. Any other
   * reference becomes the plain name form.
   */
  private List<SecuredBy> getSecuredBys(List<SecuritySchemeRef> ramlSecuredBys) {
    if (EvalUtils.isNullOrEmpty(ramlSecuredBys)) {
      return null;
    }

    return ramlSecuredBys.stream()
        .map(securitySchemeRef -> {
          Optional<String> optionalName = Optional.ofNullable(securitySchemeRef).map(Reference::name);
          if (!optionalName.isPresent()) {
            return null;
          }

          String name = optionalName.get();

          Optional<List<String>> scopes = Optional.empty();
          if (securitySchemeRef.structuredValue() != null && securitySchemeRef.structuredValue().properties() != null) {
            scopes = securitySchemeRef.structuredValue().properties().stream()
                    .filter(property -> "scopes".equals(property.name()))
                    .findFirst()
                    .map(scopesProperty -> scopesProperty.values().stream()
                            .map(v -> (String)v.value())
                            .collect(Collectors.toList()));
          }

          if (scopes.isPresent()) {
            return new SecuredByObjectWrapper().set(name, new SecuredByObjectContent().scopes(scopes.get()));
          }

          return new SecuredByStringWrapper(name);
        })
        .collect(Collectors.toList());
  }

  /**
   * Placeholder names in path order, excluding the reserved version parameter.
   */
  private List<String> getUriParametersFromString(String uriString) {
    return PathVariableUtils.getPathVariableNamesFromPath(uriString).stream()
        .filter(name -> !RESERVED_VERSION_URI_PARAM_NAME.equals(name))
        .collect(Collectors.toList());
  }

  /**
   * Uses the same source choice as fillTypesList. While this runs, toDataType may already have
   * added undeclared parent types to contract.types, and putAll then overwrites any entry with the
   * same name.
   */
  private void readTypes(ElementPath typesPath) {
    List<TypeDeclaration> types;
    if (!EvalUtils.isNullOrEmpty(raml.types())) {
      types = raml.types();
    } else {
      types = raml.schemas();
    }
    contract.types.putAll(toDataTypes(types, typesPath));
  }

  /**
   * An object queryString replaces the query parameters with its properties. A union queryString
   * replaces them with its member types when those are present. Otherwise the declared
   * queryParameters are used as is.
   */
  private List<TypeDeclaration> getQueryTypes(List<TypeDeclaration> queryParameters,
      TypeDeclaration queryString) {
    List<TypeDeclaration> queryTypes = queryParameters;
    if (queryString != null) {
      if (queryString instanceof ObjectTypeDeclaration) {
        queryTypes = ((ObjectTypeDeclaration) queryString).properties();
      } else if (queryString instanceof UnionTypeDeclaration) {
        List<TypeDeclaration> of = ((UnionTypeDeclaration) queryString).of();
        if (of != null) {
          queryTypes = of;
        }
      }
    }
    return queryTypes;
  }

  /**
   * Returns null for a null list. Otherwise each declaration is converted under its own name, with
   * inheritance handling enabled, into a map that keeps the declaration order.
   */
  private Map<String, DataType<?>> toDataTypes(List<TypeDeclaration> types, ElementPath typesPath) {
    if (types == null) {
      return null;
    }
    return types.stream()
        .collect(
            StreamUtils.toLinkedHashMap(
                TypeDeclaration::name,
                typeDeclaration -> toDataType(typeDeclaration, typesPath.resolve(typeDeclaration.name()), false)
            )
        );
  }

  private DataType<?> toDataType(TypeDeclaration ramlType, ElementPath typePath,
      boolean skipTypeInheritance) {
    // A declaration whose type is not builtin is treated as inheriting from that named type. Its
    // own constraints are skipped and it becomes a reference, unless skipTypeInheritance is set,
    // which is how the parent registration below expands it once.
    boolean isTypeInheritance = !skipTypeInheritance && !Raml10Type.isRaml10BuiltinType(ramlType);
    DataType<?> dataType;
    if (ramlType instanceof IntegerTypeDeclaration) {
      IntegerTypeDeclaration rt = (IntegerTypeDeclaration) ramlType;
      IntegerDataType dt = new IntegerDataType();
      if (!isTypeInheritance) {
        dt.minimum(EvalUtils.safeToBigInteger(rt.minimum()))
            .maximum(EvalUtils.safeToBigInteger(rt.maximum()))
            .format(Raml10NumberFormat.getRaml10NumberFormatByName(rt.format())
                .filter(raml10NumberFormat -> {
                  boolean filtered = raml10NumberFormat.rwadef3Type() == Rwadef3Types.INTEGER;
                  if (!filtered) {
                    Raml10ToRwadef30ConversionMessage.BAD_INTEGER_FORMAT
                        .addMessage(this, typePath, ValidationMessage.Type.warning, raml10NumberFormat.lowerCaseName);
                  }
                  return filtered;
                })
                .map(Raml10NumberFormat::numberFormat)
                .orElse(null));
      }
      // Default and enum values are copied even when the type inherits, because they are not
      // skipped by the inheritance check.
      dataType = dt.defaultValue(EvalUtils.safeToBigInteger(rt.defaultValue()))
          .enumeration(EvalUtils.ifNotNull(rt.enumValues(),
              enumValues -> enumValues.stream().map(EvalUtils::safeToBigInteger).collect(
                  Collectors.toList())));
    } else if (ramlType instanceof NumberTypeDeclaration) {
      NumberTypeDeclaration rt = (NumberTypeDeclaration) ramlType;
      NumberDataType dt = new NumberDataType();
      if (!isTypeInheritance) {
        dt.minimum(EvalUtils.safeToBigDecimal(rt.minimum()))
            .maximum(EvalUtils.safeToBigDecimal(rt.maximum()))
            .format(Raml10NumberFormat.getRaml10NumberFormatByName(rt.format())
                .map(Raml10NumberFormat::numberFormat)
                .orElse(null));
      }
      dataType = dt.defaultValue(EvalUtils.safeToBigDecimal(rt.defaultValue()))
          .enumeration(EvalUtils.ifNotNull(rt.enumValues(),
              enumValues -> enumValues.stream().map(EvalUtils::safeToBigDecimal).collect(
                  Collectors.toList())));
    } else if (ramlType instanceof BooleanTypeDeclaration) {
      BooleanTypeDeclaration rt = (BooleanTypeDeclaration) ramlType;
      dataType = new BooleanDataType().defaultValue(EvalUtils.safeToBoolean(rt.defaultValue()));
    } else if (ramlType instanceof DateTypeDeclaration) {
      DateTypeDeclaration rt = (DateTypeDeclaration) ramlType;
      dataType = new DateDataType().defaultValue(rt.defaultValue());
    } else if (ramlType instanceof DateTimeOnlyTypeDeclaration) {
      DateTimeOnlyTypeDeclaration rt = (DateTimeOnlyTypeDeclaration) ramlType;
      // A RAML datetime-only becomes a Rwadef datetime without a format.
      dataType = new DatetimeDataType().defaultValue(rt.defaultValue());
    } else if (ramlType instanceof DateTimeTypeDeclaration) {
      DateTimeTypeDeclaration rt = (DateTimeTypeDeclaration) ramlType;
      DatetimeDataType dt = new DatetimeDataType();
      if (!isTypeInheritance) {
        // The format is copied only for a full datetime that does not inherit.
        dt.format(DatetimeFormat.getFormat(rt.format()));
      }
      dataType = dt.defaultValue(rt.defaultValue());
    } else if (ramlType instanceof TimeOnlyTypeDeclaration) {
      TimeOnlyTypeDeclaration rt = (TimeOnlyTypeDeclaration) ramlType;
      dataType = new TimeDataType().defaultValue(rt.defaultValue());
    } else if (ramlType instanceof StringTypeDeclaration) {
      StringTypeDeclaration rt = (StringTypeDeclaration) ramlType;
      StringDataType dt = new StringDataType();
      if (!isTypeInheritance) {
        dt.minLength(EvalUtils.safeToLong(rt.minLength()))
            .maxLength(EvalUtils.safeToLong(rt.maxLength()))
            .pattern(rt.pattern());
      }
      dataType = dt.defaultValue(rt.defaultValue()).enumeration(rt.enumValues());
    } else if (ramlType instanceof FileTypeDeclaration) {
      FileTypeDeclaration rt = (FileTypeDeclaration) ramlType;
      FileDataType dt = new FileDataType();
      if (!isTypeInheritance) {
        dt.minLength(EvalUtils.safeToLong(rt.minLength())).maxLength(EvalUtils.safeToLong(rt.maxLength()))
        .fileTypes(rt.fileTypes());
      }
      dataType = dt;
    } else if (ramlType instanceof ArrayTypeDeclaration) {
      ArrayTypeDeclaration rt = (ArrayTypeDeclaration) ramlType;
      // Item-count and uniqueness constraints are copied in every case, including inheritance.
      ArrayDataType dt = new ArrayDataType()
          .uniqueItems(rt.uniqueItems())
          .minItems(rt.minItems())
          .maxItems(rt.maxItems());
      // array syntactic sugar is expanded here instead of referencing the parent type
      if (!isTypeInheritance || Raml10Type.hasArraySyntacticSugar(ramlType.type())) {
        isTypeInheritance = false;
        ArrayDataType adt = dt;
        if (Raml10Type.hasArraySyntacticSugar(ramlType.type())) {
          String type = Raml10Type.removeLastArraySyntacticSugar(ramlType.type());
          while (Raml10Type.hasArraySyntacticSugar(type)) {
            ArrayDataType arrayDataTypeItem = new ArrayDataType();
            adt.items(arrayDataTypeItem);
            type = Raml10Type.removeLastArraySyntacticSugar(type);
            adt = arrayDataTypeItem;
          }
          // the innermost items reference the remaining item type, even a builtin one
          String itemType = type;
          // A builtin item type keeps its raw name, and a user type becomes a JSON reference. The
          // StringDataType argument is the fallback item.
          adt.items(EvalUtils.safeEval(rt.items(), typeDeclaration -> getDataTypeForReference(itemType), new StringDataType()));
        } else {
          // Inline item declarations are converted recursively under items, with the same skip
          // flag.
          dt.items(EvalUtils.safeEval(rt.items(), typeDeclaration -> toDataType(typeDeclaration, typePath.resolve("items"), skipTypeInheritance), new StringDataType()));
        }
      }
      dataType = dt;
    } else if (ramlType instanceof ObjectTypeDeclaration) {
      ObjectTypeDeclaration rt = (ObjectTypeDeclaration) ramlType;
      ObjectDataType dt = new ObjectDataType();
      if (!isTypeInheritance) {
        // Properties and additionalProperties are only expanded for a non-inheriting object. An
        // inheriting object relies on the parent reference.
        dt.additionalProperties(rt.additionalProperties())
            .properties(toDataTypes(rt.properties(), typePath.resolve("properties")));
      }
      dataType = dt;
    } else if (ramlType instanceof AnyTypeDeclaration) {
      // RAML any has no Rwadef counterpart. It is reported and approximated as a string.
      Raml10ToRwadef30ConversionMessage.ANY_TYPES.addMessage(this, typePath, ValidationMessage.Type.warning);
      dataType = new StringDataType();
    } else if (ramlType instanceof UnionTypeDeclaration) {
      // "T | nil" becomes T (a reference unless T is builtin). Every other union is reduced to an empty object type.
      UnionTypeDeclaration rt = (UnionTypeDeclaration) ramlType;
      isTypeInheritance = false;
      Optional<String> singleType = detectUnionOfTypeAndNil(rt);
      if (singleType.isPresent()) {
        // For example, Pet | nil becomes a reference to Pet, and string | nil becomes type string.
        dataType = getDataTypeForReference(singleType.get());
      } else {
        dataType = new ObjectDataType();
      }
    } else if (ramlType instanceof NullTypeDeclaration) {
      Raml10ToRwadef30ConversionMessage.NIL_TYPES.addMessage(this, typePath, ValidationMessage.Type.warning);
      dataType = new StringDataType();
    } else if (ramlType instanceof JSONTypeDeclaration) {
      // Embedded JSON schemas are translated structurally and are never turned into a parent
      // reference.
      dataType = toDataTypeFromSchema((JSONTypeDeclaration) ramlType, typePath);
      isTypeInheritance = false;
    } else if (ramlType instanceof XMLTypeDeclaration) {
      Raml10ToRwadef30ConversionMessage.XML_SCHEMA_NOT_SUPPORTED.addMessage(this, typePath, ValidationMessage.Type.warning);
      dataType = new StringDataType();
      isTypeInheritance = false;
    } else {
      Raml10ToRwadef30ConversionMessage.UNKOWN_TYPES.addMessage(this, typePath, ValidationMessage.Type.warning, ramlType.type());
      dataType = new StringDataType();
      isTypeInheritance = false;
    }
    // Registers the parent name on first sight, storing this declaration converted without
    // inheritance, so the reference below has a target. It then points this type at it.
    if (isTypeInheritance) {
      if (!typesList.containsKey(ramlType.type())) {
        typesList.put(ramlType.type(), ramlType);
        contract.types.put(ramlType.type(), toDataType(ramlType, typePath, true));
      }
      dataType.type(Rwadef3ReferenceHelper.getJsonReferenceFromTypeName(ramlType.type()));
    }
    // Description, required flag, examples and section are applied to every result, references
    // included.
    return dataType.description(markdownToString(ramlType.description()))
        .required(ramlType.required())
        .examples(fillExamples(ramlType))
        .section(getDataTypeSection(ramlType));
  }

  /**
   * Section name from the type's x-talend or x-restlet annotation, or null.
   */
  private String getDataTypeSection(TypeDeclaration ramlType) {
    return getTalendOrLegacyAnnotation(ramlType.annotations())
        .flatMap(
            annotationRef -> Raml10TypeUtils.getPropertyByName(annotationRef.structuredValue(),
                "section"))
        .flatMap(Raml10TypeUtils::getStringValue)
        .orElse(null);
  }

  /**
   * Splits the union expression on | and trims each part. For example, Pet | nil gives Pet. A | B
   * | nil gives empty, because there are three parts, and nil | nil gives empty, because no other
   * part remains.
   */
  private Optional<String> detectUnionOfTypeAndNil(UnionTypeDeclaration ramlType) {
    if (ramlType.type() == null) {
      return Optional.empty();
    }
    List<String> unionTypes = Arrays.stream(ramlType.type().split("\\|"))
        .map(String::trim)
        .collect(Collectors.toList());
    if (unionTypes.size() == 2 && unionTypes.contains("nil")) {
      return unionTypes.stream().filter(v -> !v.equals("nil"))
          .findFirst();
    }
    return Optional.empty();
  }

  /**
   * Builds a placeholder whose only meaningful content is the type: a raw builtin name, or a JSON
   * reference for a user type.
   */
  private DataType<?> getDataTypeForReference(String ramlType) {
    boolean isRaml10BuiltinType = Raml10Type.isRaml10BuiltinType(ramlType);
    DataType<?> dataType = new StringDataType(); // only the type reference below matters here
    if (isRaml10BuiltinType) {
      dataType.type(ramlType);
    } else {
      dataType.type(Rwadef3ReferenceHelper.getJsonReferenceFromTypeName(ramlType));
    }
    return dataType;
  }

  /**
   * Parses the schema content and re-emits its messages as warnings at this type's path. A schema
   * that cannot be parsed becomes an empty object type.
   */
  private DataType<?> toDataTypeFromSchema(JSONTypeDeclaration ramlType, ElementPath typePath) {
    TranslationResult<Schema> schemaTranslationResult = JsonSchemaUtils
        .parseJsonSchemaAndEmitMessages(
            ramlType.name(), ramlType.schemaContent()
        );
    schemaTranslationResult
        .getMessages()
        .forEach(validationMessage -> translationResult
            .addFieldMessage(validationMessage.getKey(), typePath,
                validationMessage.getCode(), ValidationMessage.Type.warning, validationMessage.getParameters().toArray()));
    Schema jsonSchema = schemaTranslationResult.getResult();
    return jsonSchema == null ? new ObjectDataType() : toDataTypeFromJsonSchema(jsonSchema, typePath);
  }

  /**
   * Returns null for null properties. Each property is converted under its own name and marked
   * required when listed in requiredProperties: for example, with required [id], id is true and
   * name is false.
   */
  private Map<String, DataType<?>> toDataTypeFromJsonSchema(Properties properties,
      List<String> requiredProperties,
      ElementPath propertiesPath) {
    if (properties == null) {
      return null;
    }
    return properties.entrySet().stream()
        .collect(
            StreamUtils.toLinkedHashMap(
                Map.Entry::getKey,
                entry -> {
                  DataType<?> dataType = toDataTypeFromJsonSchema(entry.getValue(), propertiesPath.resolve(entry.getKey()));
                  dataType.required(EvalUtils.safeNullList(requiredProperties).contains(entry.getKey()));
                  return dataType;
                })
        );
  }

  private DataType<?> toDataTypeFromJsonSchema(Schema jsonSchema, ElementPath typePath) {
    // $ref takes precedence, so any other keywords next to it are ignored.
    if (!EvalUtils.isNullOrEmpty(jsonSchema.$ref)) {
      return getJsonSchemaRef(jsonSchema, typePath);
    }
    DataType<?> dataType;
    SimpleType simpleType = SimpleType.getByName(jsonSchema.type);
    switch (simpleType) {
      case OBJECT:
        dataType = new ObjectDataType()
          .additionalProperties(EvalUtils.ifNotNull(jsonSchema.additionalProperties,
              booleanOrSchema -> booleanOrSchema.schema != null ? true : booleanOrSchema.allowed))
          .properties(toDataTypeFromJsonSchema(jsonSchema.properties, jsonSchema.required, typePath.resolve("properties")));
        break;
      case ARRAY:
        ArrayDataType dt = new ArrayDataType();
        // Tuple-style items are accepted only with exactly one schema. Longer tuples are reported
        // and replaced by string items.
        if (jsonSchema.items.isArrayItems()) {
          if (jsonSchema.items.asArrayItems().hasOneElement()) {
            dt.items(toDataTypeFromJsonSchema(jsonSchema.items.asArrayItems().getAsSingleItemsSchema(), typePath.resolve("items")));
          } else {
            Raml10ToRwadef30ConversionMessage.JSON_SCHEMA_ITEMS_ARRAY_NOT_SUPPORTED.addMessage(this, typePath.resolve("items"),
                ValidationMessage.Type.warning);
            dt.items(new StringDataType());
          }
        } else {
          dt.items(toDataTypeFromJsonSchema(jsonSchema.items.asSingleItems().getSchema(), typePath.resolve("items")));
        }
        dataType = dt;
        break;
      case NULL:
        Raml10ToRwadef30ConversionMessage.NIL_TYPES
            .addMessage(this, typePath, ValidationMessage.Type.warning);
        dataType = new StringDataType();
        break;
      case ANY:
        Raml10ToRwadef30ConversionMessage.ANY_TYPES.addMessage(this, typePath, ValidationMessage.Type.warning);
        dataType = new StringDataType();
        break;
      case STRING:
        dataType = new StringDataType()
            .minLength(EvalUtils.safeToLong(jsonSchema.minLength))
            .maxLength(EvalUtils.safeToLong(jsonSchema.maxLength))
            .pattern(jsonSchema.pattern)
            .defaultValue(EvalUtils.safeToString(jsonSchema._default))
            .enumeration(
                EvalUtils.ifNotNull(jsonSchema._enum, e -> e.stream().map(Object::toString).collect(
                    Collectors.toList())));
        break;
      case INTEGER:
        dataType = new IntegerDataType()
            .minimum(EvalUtils.safeToBigInteger(jsonSchema.minimum))
            .maximum(EvalUtils.safeToBigInteger(jsonSchema.maximum))
            .defaultValue(EvalUtils.safeToBigInteger(EvalUtils.safeToString(jsonSchema._default)))
            .enumeration(
                EvalUtils.ifNotNull(jsonSchema._enum,
                    e -> e.stream().map(Object::toString).map(EvalUtils::safeToBigInteger).collect(
                        Collectors.toList())));
        break;
      case NUMBER:
        dataType = new NumberDataType()
            .minimum(jsonSchema.minimum)
            .maximum(jsonSchema.maximum)
            .defaultValue(EvalUtils.safeToBigDecimal(EvalUtils.safeToString(jsonSchema._default)))
            .enumeration(
                EvalUtils.ifNotNull(jsonSchema._enum,
                    e -> e.stream().map(Object::toString).map(EvalUtils::safeToBigDecimal).collect(
                        Collectors.toList())));
        break;
      case BOOLEAN:
        dataType = new BooleanDataType()
            .defaultValue(EvalUtils.safeToBoolean(EvalUtils.safeToString(jsonSchema._default)));
        break;
      default:
        Raml10ToRwadef30ConversionMessage.UNKOWN_TYPES
            .addMessage(this, typePath, ValidationMessage.Type.warning, jsonSchema.type);
        dataType = new StringDataType();
        break;
    }
    // Only the description is copied back. Required flags are set by the properties overload.
    return dataType.description(jsonSchema.description);
  }

  /**
   * Resolves a $ref into the RAML types section to a reference, but only when the captured name is
   * in typesList. A reference of another shape or to an unknown type is reported and becomes a
   * plain string type.
   */
  private DataType<?> getJsonSchemaRef(Schema schema, ElementPath schemaPath) {
    String ref = Objects.requireNonNull(schema.$ref);
    Matcher m = REF_PATTERN.matcher(ref);
    if (!m.matches()) {
      Raml10ToRwadef30ConversionMessage.JSON_SCHEMA_ITEMS_REF_VALUE_NOT_SUPPORTED.addMessage(this, schemaPath.resolve("$ref"),
          ValidationMessage.Type.warning, ref);
      return new StringDataType();
    }
    String typeName = m.group(1);
    if (typesList.containsKey(typeName)) {
      return new StringDataType().type(Rwadef3ReferenceHelper.getJsonReferenceFromTypeName(typeName));
    }
    Raml10ToRwadef30ConversionMessage.UNKOWN_TYPE_REF.addMessage(this, schemaPath.resolve("$ref"),
        ValidationMessage.Type.warning, typeName);
    return new StringDataType();
  }

  private String markdownToString(MarkdownString markdown) {
    // The markdown text is trimmed of surrounding whitespace.
    return EvalUtils.safeEval(markdown, safeMarkdown -> safeMarkdown.value().trim());
  }

  /**
   * Returns the display name only when it differs from the id. For example, display name get for
   * method get gives null, while List pets is kept.
   */
  private String getDisplayNameIfDifferentFromId(AnnotableStringType displayName, String id) {
    if (displayName == null) {
      return null;
    }
    if (id.equals(displayName.value())) {
      return null;
    }
    return displayName.value();
  }

  /**
   * Ordered map used for object examples, so their properties keep the order in which they were
   * declared.
   */
  private class SerializableExample extends LinkedHashMap<String, Object> {
  }
}
