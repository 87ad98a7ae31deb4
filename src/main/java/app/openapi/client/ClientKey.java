/*
 * Holds a client key string in a public, mutable field.
 */
package app.openapi.client;

public class ClientKey {
	public String key;
	
	public ClientKey(String key){
		this.key = key;
	}
	
}
