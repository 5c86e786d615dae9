/*
 * Builds rwadef3 reference strings for sections, security schemes and scopes from fixed roots, and
 * gives the name segment that rwadef3 uses for an rwadef4 object. The builders parse a root and
 * append segments through NonUrlEncodedJsonReference, so names are passed in unencoded. The class
 * has only static members and cannot be instantiated.
 */
package com.obletix.definitions.rwadef3rwadef4translation.references;

import com.obletix.definitions.rwadef4.Resource;
import com.obletix.definitions.rwadef4.Section;
import com.obletix.definitions.rwadef4.Text;
import com.obletix.definitions.rwadef4.examples.Example;
import com.obletix.definitions.rwadef4.security.Scope;
import com.obletix.definitions.rwadef4.security.SecurityScheme;
import com.obletix.definitions.rwadef4.types.DataType;
import com.obletix.definitions.utils.jsonreferences.NonUrlEncodedJsonReference;

public class Rwadef3References {

    private static final String RWADEF3_SECTIONS_JSON_REFERENCE_ROOT = "#/sections";

    private static final String RWADEF3_SECURITY_SCHEME_JSON_REFERENCE_ROOT = "#/securitySchemes";
    private static final String RWADEF3_SECURITY_SETTINGS_TOKEN = "settings";
    private static final String RWADEF3_SCOPES_TOKEN = "scopes";

    private Rwadef3References() {}

    /**
     * For the scheme "oauth" the result is the #/securitySchemes root followed by one segment,
     * oauth.
     */
    public static String newSecuritySchemeReference(String securitySchemeName) {
        return NonUrlEncodedJsonReference.parse(RWADEF3_SECURITY_SCHEME_JSON_REFERENCE_ROOT)
            .resolve(securitySchemeName)
            .toString();
    }
    /**
     * The scheme reference gains three more segments: for ("oauth", "read") the segments after the
     * root are oauth, settings, scopes, read.
     */
    public static String newSecuritySchemeScopeReference(String securitySchemeName, String scopeName) {
        return NonUrlEncodedJsonReference.parse(newSecuritySchemeReference(securitySchemeName))
            .resolve(RWADEF3_SECURITY_SETTINGS_TOKEN)
            .resolve(RWADEF3_SCOPES_TOKEN)
            .resolve(scopeName)
            .toString();
    }

    /**
     * For the section "intro" the result is the #/sections root followed by the segment intro.
     */
    public static String newSectionReference(String sectionName) {
        return NonUrlEncodedJsonReference.parse(RWADEF3_SECTIONS_JSON_REFERENCE_ROOT)
            .resolve(sectionName)
            .toString();
    }

    /**
     * Resources are named by path and texts by title; every other handled type uses its name
     * field. The checks run in order, so an object matching more than one type takes the first. A
     * null argument fails every instanceof test and then throws NullPointerException at getClass
     * in the message.
     */
    static String resolveNameForRwadef3(Object rwadef4Object) {
        if (rwadef4Object instanceof DataType) {
            DataType rwadef4Datatype = (DataType) rwadef4Object;
            return rwadef4Datatype.name;
        } else if (rwadef4Object instanceof Resource) {
            Resource rwadef4Resource = (Resource) rwadef4Object;
            return rwadef4Resource.path;
        } else if (rwadef4Object instanceof Section) {
            Section rwadef4Section = (Section) rwadef4Object;
            return rwadef4Section.name;
        } else if (rwadef4Object instanceof Text) {
            Text rwadef4Text = (Text) rwadef4Object;
            return rwadef4Text.title;
        } else if (rwadef4Object instanceof Example) {
            Example example = (Example) rwadef4Object;
            return example.name;
        } else if (rwadef4Object instanceof SecurityScheme) {
            SecurityScheme securityScheme = (SecurityScheme) rwadef4Object;
            return securityScheme.name;
        } else if (rwadef4Object instanceof Scope) {
            Scope scope = (Scope) rwadef4Object;
            return scope.name;
        }

        // Reached for any type not listed above; ReferenceMapper lets this exception propagate out
        // of the resolution.
        throw new IllegalArgumentException("Failed to get name attribute for RWADef4 class : " + rwadef4Object.getClass().getSimpleName());
    }
}
