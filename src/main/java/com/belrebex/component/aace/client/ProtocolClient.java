package com.belrebex.component.aace.client;

/**
 * The name some generated clients extend; the same as BaseClient.
 */
public class ProtocolClient extends BaseClient {
}
