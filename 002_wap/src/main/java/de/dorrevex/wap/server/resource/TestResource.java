/*
 * Proxy whose GET on /test returns a plain string.
 */
package de.dorrevex.wap.server.resource;

import org.restlet.resource.Get;

public interface TestResource {

	static final String ROOT = "/test";
	
	@Get
	String getTestString();

}
