/*
 * Adapts TrailRepository.saveUploadedRecord to an RxJava Consumer, so each emitted item is saved
 * as a RecordUploadWrapper.
 */
package com.belrebex.qoffice.biz.trail.data;

import com.belrebex.qoffice.biz.trail.model.RecordUploadWrapper;

final class SaveUploadedRecordConsumer implements io.reactivex.functions.Consumer {
  private final TrailRepository repository;

  private SaveUploadedRecordConsumer(TrailRepository repository) {
    this.repository = repository;
  }

  public static io.reactivex.functions.Consumer create(TrailRepository repository) {
    return new SaveUploadedRecordConsumer(repository);
  }

  @Override
  public void accept(Object wrapper) throws Exception {
    // Items of any other type fail this cast with ClassCastException.
    repository.saveUploadedRecord((RecordUploadWrapper) wrapper);
  }
}
