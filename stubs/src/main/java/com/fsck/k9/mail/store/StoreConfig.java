/*
 * Stands in for com.fsck.k9.mail.store.StoreConfig of the K-9 mail library (not served): what a
 * store or transport needs to know of the account.
 */
package com.fsck.k9.mail.store;

public interface StoreConfig {
    String getStoreUri();

    String getTransportUri();
}
