package com.ixvobex.chat_and_dating.profile.commons;

/**
 * Holder of InterestItem, the row model of the interest selection list.
 */
public class Interests {

    public static class InterestItem {
        private String name;
        private boolean selected;

        public InterestItem(String name, boolean selected) {
            this.name = name;
            this.selected = selected;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }
    }
}
