/*
 * Writes one user's extra relation info into the local relation table: personal_status goes to
 * column data3 and version to data4 of the row for struct.uid. RelationInfoCallback posts it to
 * the main handler.
 */
package com.yy.iheima.settings;

import android.content.ContentValues;

import com.yy.iheima.content.RelationContactDao;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

class ExtraInfoSaveTask implements Runnable {

    final RelationInfoCallback callback;
    final RelationSnsContactStruct struct;

    ExtraInfoSaveTask(RelationInfoCallback callback, RelationSnsContactStruct struct) {
        this.callback = callback;
        this.struct = struct;
    }

    @Override
    public void run() {
        ContentValues values = new ContentValues();
        values.put("data3", struct.personal_status);
        values.put("data4", struct.version);
        RelationContactDao.updateRelationRow(
                callback.fragment.getActivity(),
                struct.uid,
                values);
    }
}
