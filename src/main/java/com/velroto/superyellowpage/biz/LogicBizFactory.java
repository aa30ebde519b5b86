/*
 * Hands out one shared instance of each business-logic service and data decoder, each kept in a
 * private static field and built lazily on its first create call. Every create method follows the
 * same double-checked pattern: a cheap null test, then a second test inside a block locked on
 * LogicBizFactory.class, so concurrent first calls build only one object. No shown code clears a
 * field, so once built an instance is returned to every later caller. Callers need no set-up
 * order; any create method may be called first.
 */
package com.velroto.superyellowpage.biz;

import android.content.Context;

import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.biz.auth.AuthenticationBiz;
import com.velroto.superyellowpage.biz.auth.AuthenticationBizImpl;
import com.velroto.superyellowpage.biz.category.CategoryListBiz;
import com.velroto.superyellowpage.biz.category.CategoryListBizImpl;
import com.velroto.superyellowpage.biz.detail.CallRecordsBiz;
import com.velroto.superyellowpage.biz.detail.CallRecordsBizImpl;
import com.velroto.superyellowpage.biz.detail.RecognitionTagBiz;
import com.velroto.superyellowpage.biz.detail.RecognitionTagBizImpl;
import com.velroto.superyellowpage.biz.detail.ShopDetailBiz;
import com.velroto.superyellowpage.biz.detail.ShopDetailBizImpl;
import com.velroto.superyellowpage.biz.icache.IcacheBiz;
import com.velroto.superyellowpage.biz.icache.IcacheBizImpl;
import com.velroto.superyellowpage.biz.nearby.NearlyListBiz;
import com.velroto.superyellowpage.biz.nearby.NearlyListBizImpl;
import com.velroto.superyellowpage.biz.offlinefile.CityDataBiz;
import com.velroto.superyellowpage.biz.offlinefile.CityDataBizImpl;
import com.velroto.superyellowpage.biz.offlinefile.FilePkgBiz;
import com.velroto.superyellowpage.biz.offlinefile.FilePkgBizImpl;
import com.velroto.superyellowpage.biz.offlinefile.HomeDataBiz;
import com.velroto.superyellowpage.biz.offlinefile.HomeDataBizImpl;
import com.velroto.superyellowpage.biz.search.SearchBiz;
import com.velroto.superyellowpage.biz.search.SearchBizImpl;
import com.velroto.superyellowpage.biz.statics.StaticBizImpl;
import com.velroto.superyellowpage.biz.statics.StaticsBiz;
import com.velroto.superyellowpage.business.CategoryDatDecoder;
import com.velroto.superyellowpage.business.TelNumberDatDecoder;
import com.velroto.superyellowpage.business.TelNumberTagDecoder;

public class LogicBizFactory {

    /**
     * Built from the Context of the first createIcacheBiz call; contexts passed on later calls are
     * not used.
     */
    private static IcacheBiz icacheBiz;

    /**
     * 分类属性对象
     */
    private static CategoryDatDecoder categoryDecoder;

    /**
     * Decoder built with no arguments and shared by every caller of createTelNumberDatDecoder.
     */
    private static TelNumberDatDecoder telNumberDatDecoder;

    /**
     * 电话号码标签对象
     */
    private static TelNumberTagDecoder telNumberTagDecoder;

    /**
     * Preferences helper for the "super_yellowpage" store, created once and shared.
     */
    private static SharedPreferencesUtility sp;

    private static SearchBiz searchBiz;

    /**
     * The outer null test skips locking once the instance exists; the inner test is needed because
     * another thread may have built it while this one waited. Example: two threads both see null,
     * one builds, the second then finds the field set and returns the same object.
     */
    public static IcacheBiz createIcacheBiz(Context context) {
        if (icacheBiz == null) {
            // Every create method locks this same class object, so first-time creation of
            // different services also runs one at a time.
            synchronized (LogicBizFactory.class) {
                if (icacheBiz == null) {
                    icacheBiz = new IcacheBizImpl(context);
                }
            }
        }
        return icacheBiz;
    }

    public static CategoryDatDecoder createCategoryDatDecoder() {
        if (categoryDecoder == null) {
            synchronized (LogicBizFactory.class) {
                if (categoryDecoder == null) {
                    categoryDecoder = new CategoryDatDecoder();
                }
            }
        }
        return categoryDecoder;
    }

    public static TelNumberDatDecoder createTelNumberDatDecoder() {
        if (telNumberDatDecoder == null) {
            synchronized (LogicBizFactory.class) {
                if (telNumberDatDecoder == null) {
                    telNumberDatDecoder = new TelNumberDatDecoder();
                }
            }
        }
        return telNumberDatDecoder;
    }

    public static TelNumberTagDecoder createTelNumberTagDecoder() {
        if (telNumberTagDecoder == null) {
            synchronized (LogicBizFactory.class) {
                if (telNumberTagDecoder == null) {
                    telNumberTagDecoder = new TelNumberTagDecoder();
                }
            }
        }
        return telNumberTagDecoder;
    }



    /**
     * MODE_PRIVATE keeps the preference file readable only by this app. Because the helper is
     * cached, the Context of the first call is the one it is built from.
     */
    public static SharedPreferencesUtility createSharedPreferencesUtility(Context context) {
        if (sp == null) {
            synchronized (LogicBizFactory.class) {
                if (sp == null) {
                    sp = new SharedPreferencesUtility(context, "super_yellowpage", Context.MODE_PRIVATE);
                }
            }
        }
        return sp;
    }

    private static AuthenticationBiz mAuthBiz = null;

    /**
     * Built without arguments on the first call and returned to every caller after that.
     */
    public static AuthenticationBiz createAuthenticationBiz(Context context) {
        if (mAuthBiz == null) {
            synchronized (LogicBizFactory.class) {
                if (mAuthBiz == null) {
                    mAuthBiz = new AuthenticationBizImpl();
                }
            }
        }
        return mAuthBiz;
    }

    /**
     * As in createIcacheBiz, only the first caller's Context reaches SearchBizImpl; later calls
     * get that same instance.
     */
    public static SearchBiz createSearchBiz(Context context) {
        if (searchBiz == null) {
            synchronized (LogicBizFactory.class) {
                if (searchBiz == null) {
                    searchBiz = new SearchBizImpl(context);
                }
            }
        }
        return searchBiz;
    }

    private static StaticsBiz mStaticsBiz;
    /**
     * StaticBizImpl is built without arguments on the first call and reused afterwards.
     */
    public static StaticsBiz createStaticsBiz(Context context) {
        if (mStaticsBiz == null) {
            synchronized (LogicBizFactory.class) {
                if (mStaticsBiz == null) {
                    mStaticsBiz = new StaticBizImpl();
                }
            }
        }
        return mStaticsBiz;
    }

    private static HomeDataBiz mHomeDataBiz;

    /**
     * A first call made from several threads at once still yields a single HomeDataBizImpl because
     * of the re-check under the lock.
     */
    public static HomeDataBiz createHomeDataBiz(Context context) {
        if (mHomeDataBiz == null) {
            synchronized (LogicBizFactory.class) {
                if (mHomeDataBiz == null) {
                    mHomeDataBiz = new HomeDataBizImpl(context);
                }
            }
        }
        return mHomeDataBiz;
    }

    private static FilePkgBiz mFileUpdateBiz;

    /**
     * FilePkgBizImpl receives the first caller's Context only; every later call shares that
     * instance for offline-file update checks and downloads.
     */
    public static FilePkgBiz createFilePkgBiz(Context context) {
        if (mFileUpdateBiz == null) {
            synchronized (LogicBizFactory.class) {
                if(mFileUpdateBiz == null){
                    mFileUpdateBiz = new FilePkgBizImpl(context);
                }
            }
        }
        return mFileUpdateBiz;
    }

    private static  CityDataBiz mCityListBiz;

    /**
     * Takes no Context, since CityDataBizImpl is built without arguments.
     */
    public static  CityDataBiz createCityDataBiz(){
        if(mCityListBiz == null){
            synchronized (LogicBizFactory.class){
                if(mCityListBiz == null){
                    mCityListBiz = new CityDataBizImpl();
                }
            }
        }
        return mCityListBiz;
    }

    private static CategoryListBiz mCategoryBiz = null;

    /**
     * Built once without arguments; every caller, whatever Context it passes, receives the same
     * CategoryListBiz.
     */
    public static CategoryListBiz createCategoryListBiz(Context context) {
        if(mCategoryBiz == null){
            synchronized (LogicBizFactory.class){
                if(mCategoryBiz == null){
                    mCategoryBiz = new CategoryListBizImpl();
                }
            }

        }
        return mCategoryBiz;
    }

    private static NearlyListBiz mNearlyListBiz = null;

    /**
     * NearlyListBizImpl is built once with no arguments, then reused.
     */
    public static NearlyListBiz createNearlyListBiz(Context context){
        if(mNearlyListBiz == null){
            synchronized (LogicBizFactory.class){
                if(mNearlyListBiz == null){
                    mNearlyListBiz = new NearlyListBizImpl();
                }
            }
        }
        return mNearlyListBiz;
    }


    private static RecognitionTagBiz mRecognitionTagBiz;
    /**
     * RecognitionTagBizImpl is built with the first caller's Context and reused for all later
     * calls.
     */
    public static RecognitionTagBiz createRecognitionTagBiz(Context context) {
        if(mRecognitionTagBiz == null){
            synchronized (LogicBizFactory.class){
                if(mRecognitionTagBiz == null){
                    mRecognitionTagBiz = new RecognitionTagBizImpl(context);
                }
            }
        }
        return mRecognitionTagBiz;
    }

    private static CallRecordsBiz mCallRecordsBiz;
    /**
     * CallRecordsBizImpl is created once from the first Context given and shared afterwards.
     */
    public static CallRecordsBiz createCallRecordsBiz(Context context) {
        if(mCallRecordsBiz == null){
            synchronized (LogicBizFactory.class){
                if(mCallRecordsBiz == null){
                    mCallRecordsBiz = new CallRecordsBizImpl(context);
                }
            }
        }
        return mCallRecordsBiz;
    }

    private static ShopDetailBiz mShopDetailBiz;
    /**
     * As with the other services, the check inside the lock stops two threads from each creating a
     * ShopDetailBizImpl.
     */
    public static ShopDetailBiz createShopDetailBiz(Context context){
        if(mShopDetailBiz == null){
            synchronized (LogicBizFactory.class){
                if(mShopDetailBiz == null){
                    mShopDetailBiz = new ShopDetailBizImpl(context);
                }
            }
        }
        return mShopDetailBiz;
    }

}
