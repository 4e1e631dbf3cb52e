package com.belrebex.component.aace.client;

/**
 * The name some generated clients extend; the same as BaseClient.
 */
public class RpcClient extends BaseClient {
}
