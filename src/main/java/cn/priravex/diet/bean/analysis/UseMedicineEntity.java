/*
 * Data holder for a page of medicine clock-ins. Each RecordsEntity extends TimeEntity, so besides
 * the medicine name and the time taken it carries recordDate and the first flag inherited from
 * TimeEntity.
 */
package cn.priravex.diet.bean.analysis;

import java.io.Serializable;
import java.util.List;

/** A page of medicine clock-ins. */
public class UseMedicineEntity implements Serializable {
    private int pageCount;
    private List<RecordsEntity> list;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<RecordsEntity> getList() {
        return list;
    }

    public void setList(List<RecordsEntity> list) {
        this.list = list;
    }

    /** One medicine taken at a time of a day. */
    public static class RecordsEntity extends TimeEntity {
        private String medicineName;
        /**
         * Kept as the string received; the day comes from the inherited recordDate.
         */
        private String takeTime;

        public String getMedicineName() {
            return medicineName;
        }

        public void setMedicineName(String medicineName) {
            this.medicineName = medicineName;
        }

        public String getTakeTime() {
            return takeTime;
        }

        public void setTakeTime(String takeTime) {
            this.takeTime = takeTime;
        }
    }
}
