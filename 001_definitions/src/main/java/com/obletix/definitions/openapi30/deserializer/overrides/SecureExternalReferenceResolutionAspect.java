/*
 * An AspectJ aspect that captures the security settings passed as the third argument to each
 * OpenApi30Mapper.parseJsonNode call and then reroutes the swagger parser's RefUtils external
 * reference reads to replacement methods that also take those settings. The percflow clause gives
 * each parseJsonNode control flow its own aspect instance, so the reads inside one parse see only
 * that parse's settings. The capturing advice has to run before any rerouted read, or the null
 * check stops the read.
 */
package com.obletix.definitions.openapi30.deserializer.overrides;

import io.swagger.v3.parser.models.RefFormat;

import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.runtime.internal.CFlowStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect("percflow(parseJsonNodeCall())")
public class SecureExternalReferenceResolutionAspect {

    private static final Logger LOGGER = LoggerFactory.getLogger(SecureExternalReferenceResolutionAspect.class);

    /**
     * Stays null until grabSecuritySettings runs in this instance.
     */
    private TalendOpenAPIResolver.Settings settings;

    @Pointcut("call(private * com.obletix.definitions.openapi30.deserializer.OpenApi30Mapper.parseJsonNode(..))")
    public void parseJsonNodeCall() {
    }

    @Around("parseJsonNodeCall()")
    public Object grabSecuritySettings(ProceedingJoinPoint joinPoint) throws Throwable {
        LOGGER.debug("Grab OAS3 security settings");
        // the settings are the third argument of parseJsonNode
        this.settings = (TalendOpenAPIResolver.Settings) joinPoint.getArgs()[2];
        // The reference reads advised below run inside this proceed call, so settings is already
        // set when they fire.
        return joinPoint.proceed();
    }

    @Pointcut("call(public * io.swagger.v3.parser.util.RefUtils.readExternalRef(..))")
    public void readExternalRefPointcut() {
    }

    @Pointcut("call(public * io.swagger.v3.parser.util.RefUtils.readExternalUrlRef(..))")
    public void readExternalUrlRefPointcut() {
    }

    @Around("readExternalRefPointcut()")
    public Object customReadExternalRef(ProceedingJoinPoint joinPoint) throws Throwable {
        // The original RefUtils.readExternalRef never runs: its four arguments go, in order, to
        // the replacement along with settings.
        LOGGER.debug("Overwrite call to RefUtils.readExternalRef");
        checkSecuritySettings();
        // unpack the function arguments
        Object[] args = joinPoint.getArgs();
        // The casts rely on the order file, format, auths, parent directory; a changed signature
        // would throw ClassCastException here.
        String file = (String) args[0];
        RefFormat refFormat = (RefFormat) args[1];
        List auths = (List) args[2];
        Path parentDirectory = (Path) args[3];
        // call the method with our settings
        return TalendRefUtils.readExternalRef(file, refFormat, auths, parentDirectory, settings);
    }

    @Around("readExternalUrlRefPointcut()")
    public Object customReadExternalUrlRef(ProceedingJoinPoint joinPoint) throws Throwable {
        LOGGER.debug("Overwrite call to RefUtils.readExternalUrlRef");
        checkSecuritySettings();
        // unpack the function arguments
        Object[] args = joinPoint.getArgs();
        String file = (String) args[0];
        RefFormat refFormat = (RefFormat) args[1];
        List auths = (List) args[2];
        // Unlike readExternalRef, the fourth argument here is a root path string, not a Path.
        String rootPath = (String) args[3];
        // call the method with our settings
        return TalendRefUtils.readExternalUrlRef(file, refFormat, auths, rootPath, settings);
    }

    private void checkSecuritySettings() {
        // Throws NullPointerException with this message when a read is intercepted before any
        // settings were captured.
        Objects.requireNonNull(this.settings, "The security settings should have been grabbed before, make sure you didn't break the parseJsonNodeCall() pointcut");
    }

}
