/*
 * Builds one device contact in a single contacts-provider batch: a raw contact, a name row holding
 * the app's name, a photo row made from the given drawable resource, and one mobile phone row per
 * number. The raw contact insert goes first so each data row can take its new id through a back
 * reference to batch index 0.
 */
package com.belrebex.qoffice.biz.umeet.data;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrebex.component.BaseApplication;
import com.belrebex.mail.R;
import com.belrebex.qoffice.YbApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ContactCreator {

    /**
     * An empty phoneNums list still yields a contact with just the name and photo, and duplicate
     * numbers become separate phone rows. Any exception thrown below is caught inside the method,
     * so the caller gets no result either way.
     */
    public void addContact(ArrayList<String> phoneNums, int resId) {
        try {
            String title = YbApplication.getInstance().getResources().getString(R.string.app_name);
            Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
            ContentResolver resolver = YbApplication.getInstance().getContentResolver();

            // Index 0 must stay the raw contact insert, because each later
            // withValueBackReference("raw_contact_id", 0) takes the id that insert produces when
            // applyBatch runs.
            ArrayList<ContentProviderOperation> contactOperations = new ArrayList<>();

            // 插入空的原始联系人，后续数据通过 raw_contact_id 反向引用它
            contactOperations.add(ContentProviderOperation.newInsert(uri)
                    .withValue("account_name", null)
                    .build());
            uri = Uri.parse("content://com.android.contacts/data");
            // 添加姓名
            contactOperations.add(ContentProviderOperation
                    .newInsert(uri)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/name")
                    .withValue("data2", title)
                    .build());

            // 头像
            Bitmap meetingLogo = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), resId);
            // The bitmap is stored as PNG bytes in data15, the photo column; PNG is lossless, so
            // the quality value of 100 has no effect.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            meetingLogo.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] headerPic = baos.toByteArray();
            contactOperations.add(ContentProviderOperation
                    .newInsert(uri)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValueBackReference("raw_contact_id", 0)
                    .withValue("mimetype", "vnd.android.cursor.item/photo")
                    .withValue("data15", headerPic)
                    .build());

            // In phone_v2 rows, data1 holds the number and data2 the type, where 2 is the mobile
            // type.
            for (String phone : phoneNums) {
                contactOperations.add(ContentProviderOperation
                        .newInsert(uri)
                        .withValueBackReference("raw_contact_id", 0)
                        .withValue("mimetype",
                                "vnd.android.cursor.item/phone_v2")
                        .withValue("data2", "2")
                        .withValue("data1", phone)
                        .build());
            }

            // Back references are resolved here, as the provider applies the operations in list
            // order.
            resolver.applyBatch("com.android.contacts", contactOperations);
        } catch (Exception e) {
        }
    }
}
