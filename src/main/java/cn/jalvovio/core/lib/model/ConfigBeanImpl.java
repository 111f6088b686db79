/*
 * Carries a configuration snapshot made of a current-time value and an optional nested PatchBean,
 * both movable through a Parcel. The outer writeToParcel writes curr_time and then hands patch to
 * writeParcelable, which calls PatchBean's own writeToParcel. Reading reverses this through
 * PatchBean's class loader and its CREATOR. Either object can be built empty with its no-arg
 * constructor and filled through setters.
 */
package cn.jalvovio.core.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigBeanImpl implements Parcelable {
    private long curr_time;
    private PatchBean patch;

    public long getCurr_time() {
        return curr_time;
    }

    public void setCurr_time(long curr_time) {
        this.curr_time = curr_time;
    }

    public PatchBean getPatch() {
        return patch;
    }

    public void setPatch(PatchBean patch) {
        this.patch = patch;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.curr_time);
        // writeParcelable stores the class name before PatchBean's data, or a null marker when
        // patch is unset, so a missing patch is read back as null.
        dest.writeParcelable(this.patch, flags);
    }

    public ConfigBeanImpl() {
    }

    protected ConfigBeanImpl(Parcel in) {
        this.curr_time = in.readLong();
        // PatchBean's class loader resolves the nested class name written by writeParcelable. This
        // read must come after curr_time to match the write order.
        this.patch = in.readParcelable(PatchBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<ConfigBeanImpl> CREATOR = new Parcelable.Creator<ConfigBeanImpl>() {
        @Override
        public ConfigBeanImpl createFromParcel(Parcel source) {
            return new ConfigBeanImpl(source);
        }

        @Override
        public ConfigBeanImpl[] newArray(int size) {
            return new ConfigBeanImpl[size];
        }
    };

    /**
     * Nested value holding patch_version, a start_time and end_time pair, and patch_url, parcelled
     * on its own. Nothing here checks that start_time precedes end_time or that patch_url is
     * non-null; the values are carried as given.
     */
    public static class PatchBean implements Parcelable {
        private int patch_version;
        private long start_time;
        private long end_time;
        private String patch_url;

        public int getPatch_version() {
            return patch_version;
        }

        public void setPatch_version(int patch_version) {
            this.patch_version = patch_version;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public String getPatch_url() {
            return patch_url;
        }

        public void setPatch_url(String patch_url) {
            this.patch_url = patch_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes an int, two longs and a String; the constructor reads the same four slots in
            // the same order.
            dest.writeInt(this.patch_version);
            dest.writeLong(this.start_time);
            dest.writeLong(this.end_time);
            dest.writeString(this.patch_url);
        }

        public PatchBean() {
        }

        protected PatchBean(Parcel in) {
            this.patch_version = in.readInt();
            this.start_time = in.readLong();
            this.end_time = in.readLong();
            this.patch_url = in.readString();
        }

        /**
         * Rebuilds PatchBean instances. The outer constructor's readParcelable reaches this
         * creator through the class name that writeParcelable stored.
         */
        public static final Parcelable.Creator<PatchBean> CREATOR = new Parcelable.Creator<PatchBean>() {
            @Override
            public PatchBean createFromParcel(Parcel source) {
                return new PatchBean(source);
            }

            @Override
            public PatchBean[] newArray(int size) {
                return new PatchBean[size];
            }
        };
    }
}
