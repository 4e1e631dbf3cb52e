/*
 * Bridges an asynchronous getDetail reply to a typed handler: __process decodes the response into
 * a new SalaryDetailCo through SalaryNoteClient.__unpackGetDetail, then hands the resulting code
 * and object to the subclass's process.
 */
package com.belrebex.protocol.wage;

import com.belrebex.component.aace.callback.AaceCallback;
import com.belrebex.component.aace.model.ResponseNode;

public abstract class GetDetailCallback implements AaceCallback {
    protected abstract void process(int retcode, SalaryDetailCo salaryDetailCo);

    @Override
    public void __process(ResponseNode responseNode) {
        SalaryDetailCo salaryDetailCo = new SalaryDetailCo();
        process(SalaryNoteClient.__unpackGetDetail(responseNode, salaryDetailCo), salaryDetailCo);
    }
}
