package com.belrebex.qoffice.biz.login;

import io.reactivex.functions.Consumer;

 /**
  * A stateless singleton. accept casts its argument to Boolean, so any other type throws
  * ClassCastException.
  */
 final class IgnoreGrantResultConsumer implements Consumer {
    private static final IgnoreGrantResultConsumer INSTANCE = new IgnoreGrantResultConsumer();

    private IgnoreGrantResultConsumer() {}


    /**
     * Returns an instance of this class.
     * @return an instance of this class
     */
    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object result) throws Exception {
        Boolean granted = (Boolean) result; // CodeBaseActivity ignores the grant result
    }
}
