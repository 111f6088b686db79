/*
 * Serializable holder for one page of the user's plans: the total page count and the plan rows in
 * that page. Each row is a ListEntity with id, name, begin and end dates and a status. Dates and
 * status stay as strings, so ordering or status checks are left to the reader.
 */
package cn.priravex.diet.mvp.analysis;

import java.io.Serializable;
import java.util.List;

/** A page of the user's health plans. */
public class MyPlanEntity implements Serializable {
    /**
     * Total number of pages, which a pager can compare with the page just loaded to decide whether
     * to ask for more.
     */
    private int pageCount;
    private List<ListEntity> list;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /** One plan: its name, dates and status. */
    public static class ListEntity implements Serializable {
        private int id;
        private String schemeName;
        private String beginDate;
        private String endDate;
        private String status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public String getBeginDate() {
            return beginDate;
        }

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
