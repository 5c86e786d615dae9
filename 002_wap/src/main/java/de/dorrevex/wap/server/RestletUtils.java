/*
 * Holds the one HTTP Restlet client shared by all connectors, created once with its socketTimeout
 * parameter set to 2000.
 */
package de.dorrevex.wap.server;

import org.restlet.Client;
import org.restlet.Context;
import org.restlet.data.Protocol;

final class RestletUtils {

	private static final Client CLIENT;
	static {
		Context context = new Context(); // Create a new Restlet Context.
		context.getParameters().add("socketTimeout", "2000");

		CLIENT = new Client(context, Protocol.HTTP);
	}
	
	
	private RestletUtils() {}
	
	
	static Client getClient() {
		return CLIENT;
	}
	
}
