/*
 * Bridges an asynchronous list reply to a typed handler: __process fills a new list through
 * SalaryNoteClient.__unpackList and passes the code and list to process, which sees any elements
 * decoded before a failure.
 */
package com.belrebex.protocol.wage;

import com.belrebex.component.aace.callback.AaceCallback;
import com.belrebex.component.aace.model.ResponseNode;

import java.util.ArrayList;

public abstract class ListCallback implements AaceCallback {
    protected abstract void process(int retcode, ArrayList<SalaryListCo> arrayList);

    @Override
    public void __process(ResponseNode responseNode) {
        ArrayList<SalaryListCo> arrayList = new ArrayList<>();
        process(SalaryNoteClient.__unpackList(responseNode, arrayList), arrayList);
    }
}
