package com.belrebex.mail;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The Robolectric runner of tests that reach Jakarta Mail: jakarta.* is loaded outside the sandbox,
 * as com.sun.* (its IMAP, POP3 and SMTP providers) is, so the providers and the API they
 * implement come from one class loader.
 */
public class MailTestRunner extends RobolectricTestRunner {
    public MailTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("jakarta.").build();
    }
}
