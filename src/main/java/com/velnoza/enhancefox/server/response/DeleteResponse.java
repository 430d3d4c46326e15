/*
 * Response type that declares no fields or methods.
 */
package com.velnoza.enhancefox.server.response;

public class DeleteResponse {
}
