/*
 * Reads the city list JSON from a file and stores the raw string in the application-wide
 * singleton; no event is sent, and failures are only printed.
 */
package com.velroto.superyellowpage.req;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.app.ApplicationMap;
import com.velroto.superyellowpage.utils.FileUtil;

public class CityListReq extends AsyncJob {

    @Override
    public void run() {
        try {
            ApplicationMap.getInstance().setCityJsonStr(
                    FileUtil.readCityJsonStr());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
