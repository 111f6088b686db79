/*
 * Data holder for the prescription response. It holds one NutritionProposalEntity and a list of
 * SportPrincipleEntity, and each of those holds a sportType and its named rule items. All the
 * nested types implement Serializable, so the whole tree can be put into an Intent or Bundle in
 * one piece. A nested class that stopped being Serializable would make that write fail.
 */
package cn.priravex.diet.bean.analysis;

import java.io.Serializable;
import java.util.List;

/** The user's prescription: nutrition advice and sport rules. */
public class PrescriptionEntity implements Serializable {
    private NutritionProposalEntity nutritionProposal;
    /**
     * One entry per sport type; null until set, so callers check before iterating.
     */
    private List<SportPrincipleEntity> sportPrinciple;

    public NutritionProposalEntity getNutritionProposal() {
        return nutritionProposal;
    }

    public void setNutritionProposal(NutritionProposalEntity nutritionProposal) {
        this.nutritionProposal = nutritionProposal;
    }

    public List<SportPrincipleEntity> getSportPrinciple() {
        return sportPrinciple;
    }

    public void setSportPrinciple(List<SportPrincipleEntity> sportPrinciple) {
        this.sportPrinciple = sportPrinciple;
    }

    /** Rules of one sport type. */
    public static class SportPrincipleEntity implements Serializable {
        /**
         * Static nested classes exist without an enclosing PrescriptionEntity, so each part can be
         * built and serialized on its own.
         */
        private String sportType;
        private List<ItemsEntity> items;

        public String getSportType() {
            return sportType;
        }

        public void setSportType(String sportType) {
            this.sportType = sportType;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        /** One rule: its name and value. */
        public static class ItemsEntity implements Serializable {
            /**
             * Both are strings, so a value such as "30 min" is kept as text and shown as received.
             */
            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }

    /** Nutrition advice. */
    public static class NutritionProposalEntity implements Serializable {
        /**
         * Both parts of the advice are free text kept exactly as received.
         */
        private String generalPrinciples;
        private String dietNotes;

        public String getGeneralPrinciples() {
            return generalPrinciples;
        }

        public void setGeneralPrinciples(String generalPrinciples) {
            this.generalPrinciples = generalPrinciples;
        }

        public String getDietNotes() {
            return dietNotes;
        }

        public void setDietNotes(String dietNotes) {
            this.dietNotes = dietNotes;
        }
    }
}
