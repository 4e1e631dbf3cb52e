/*
 * Adapts a JobSchedulerService to Handler.Callback: each message the Handler delivers goes to
 * handleJobMessage, and its boolean result tells the Handler whether the message was consumed.
 */
package com.belrebex.qoffice.push;

import android.os.Handler;
import android.os.Message;

final class ServiceMessageCallback implements Handler.Callback {
  private final JobSchedulerService service;


  public static Handler.Callback create(JobSchedulerService service) {
    return new ServiceMessageCallback(service);
  }

  private ServiceMessageCallback(JobSchedulerService service) {
    this.service = service;
  }

  @Override public boolean handleMessage(Message msg) {
    return service.handleJobMessage(msg);
  }
}
