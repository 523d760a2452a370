/*
 * Reads a bundled XML asset of city records with a pull parser and stores each record as a City
 * and a Province through their database singletons, then signals completion through a callback. A
 * RECORD start tag creates a fresh City and Province, the field tags inside it fill them, and the
 * RECORD end tag saves both. The callback runs only if the whole document is parsed without an
 * exception. On any failure the stack trace is printed and the callback is not called.
 */
package com.pelvano.raidersapp.utils;

import android.content.Context;

import com.pelvano.raidersapp.db.CityDb;
import com.pelvano.raidersapp.db.ProvinceDb;
import com.pelvano.raidersapp.model.City;
import com.pelvano.raidersapp.model.Province;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CityManager {
    private Context              context;

    public CityManager(Context context){
        this.context = context;
    }

    /**
     * Parses and saves on the calling thread, so the callback runs only after every record has
     * been written.
     */
    public void getCity(CallBack callBack) {
        // The try-with-resources block closes the asset stream whether parsing succeeds or throws.
        try (InputStream inputReader = context.getResources().getAssets()
                    .open("ycscity.xml")) {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputReader, "UTF-8");
            City city = null;
            Province province = null;

            int evtType = xpp.getEventType();
            while (evtType != XmlPullParser.END_DOCUMENT) {
                switch (evtType) {
                    case XmlPullParser.START_TAG:
                        String tag = xpp.getName();
                        if ("RECORD".equals(tag)) {
                            city = new City();
                            province = new Province();
                        }
                        // Field tags must come inside a RECORD, because city and province are null
                        // until the first RECORD start tag is seen.
                        if ("id".equals(tag))
                            city.cityId = (xpp.nextText());
                        if ("cityName".equals(tag))
                            city.cityName = (xpp.nextText());
                        if ("shortCityName".equals(tag))
                            city.shortCityName = (xpp.nextText());
                        if ("forshort".equals(tag))
                            city.forshort = (xpp.nextText());
                        // The city keeps its own copy of the province name, so it does not depend
                        // on the Province row.
                        if ("province".equals(tag)) {
                            province.provinceName = xpp.nextText();
                            city.provinceName = province.provinceName;
                        }
                        if ("provinceid".equals(tag))
                            province.provinceId = Long.valueOf(xpp.nextText());
                        if ("isHot".equals(tag))
                            city.isHot = xpp.nextText();
                        break;
                    case XmlPullParser.END_TAG:
                        // Saving happens once per record, on its end tag. Field end tags never
                        // reach this case, because nextText leaves the parser on them and next()
                        // then moves past.
                        if ("RECORD".equals(xpp.getName())) {
                            CityDb.getInstance(context).saveCity(city);
                            ProvinceDb.getInstance(context).saveProvince(province);
                        }
                        break;
                    default:
                        break;
                }
                evtType = xpp.next();
            }
            callBack.back();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CallBack {
        void back();
    }
}
