package com.yy.sdk.velroto;

import android.os.Parcel;
import android.os.Parcelable;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;

/**
 * A number's yellow-page record as the app hands it to the service to keep (the recognised
 * telephone, parcelled whole).
 */
public class VelrotoRecogTel implements Parcelable {

    public final RecognitionTelephone telephone;

    public VelrotoRecogTel(RecognitionTelephone telephone) {
        // Refusing null means writeToParcel always has a telephone to write.
        if (telephone == null) {
            throw new IllegalArgumentException("no recognised telephone");
        }
        this.telephone = telephone;
    }

    VelrotoRecogTel(Parcel in) {
        // Reads exactly what writeToParcel wrote, with no null marker in between. Both sides have
        // to change together.
        this.telephone = RecognitionTelephone.CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        telephone.writeToParcel(dest, flags);
    }

    @Override
    public String toString() {
        return "VelrotoRecogTel{" + telephone + "}";
    }

    public static final Parcelable.Creator<VelrotoRecogTel> CREATOR = new Parcelable.Creator<VelrotoRecogTel>() {
        @Override
        public VelrotoRecogTel createFromParcel(Parcel in) {
            return new VelrotoRecogTel(in);
        }

        @Override
        public VelrotoRecogTel[] newArray(int size) {
            return new VelrotoRecogTel[size];
        }
    };
}
