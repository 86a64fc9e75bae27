/*
 * Lists the HTTP verbs; GET and DELETE carry parameters in the query, the others in the body.
 */
package com.nt.pay.lib.core;

public enum HttpMethod {

	POST,
	GET,
	PUT,
	DELETE
}
