/*
 * Bundles five lists of categories, services and promotions and carries them through an Android
 * Parcel. CREATOR rebuilds an instance by reading the lists back in write order.
 */
package com.velroto.superyellowpage.modelbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeEntity implements Parcelable {

    public List<Category> hotCatList;
    public List<ServiceItem> serviceList;
    public List<ServiceItem> localsvcsList;
    public List<Promotion> promotionList;
    public List<Category> allCatList;

    public HomeEntity() {
    }

    public HomeEntity(Parcel p) {
        readFromParcel(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is hot, service, localsvcs, allCat, promotion, which differs from
        // declaration order. readFromParcel must read in exactly this order or lists land in the
        // wrong fields.
        dest.writeList(hotCatList);
        dest.writeList(serviceList);
        dest.writeList(localsvcsList);
        dest.writeList(allCatList);
        dest.writeList(promotionList);
    }

    public static final Parcelable.Creator<HomeEntity> CREATOR = new Parcelable.Creator<HomeEntity>() {
        public HomeEntity createFromParcel(Parcel p) {
            return new HomeEntity(p);
        }

        public HomeEntity[] newArray(int size) {
            return new HomeEntity[size];
        }
    };

    private void readFromParcel(Parcel p) {
        // Uses this class's loader to rebuild list elements, which must themselves be types that
        // Parcel.writeList can write.
        this.hotCatList = p.readArrayList(getClass().getClassLoader());
        this.serviceList = p.readArrayList(getClass().getClassLoader());
        this.localsvcsList = p.readArrayList(getClass().getClassLoader());
        this.allCatList = p.readArrayList(getClass().getClassLoader());
        this.promotionList = p.readArrayList(getClass().getClassLoader());
    }
}
