// Stand-in for com.google.android.libraries.places.compat (AutocompleteFilter): the prediction type filter; only "no filter" is offered.
package com.google.android.libraries.places.compat;

public class AutocompleteFilter {
    public static final int TYPE_FILTER_NONE = 0;

    /**
     * Kept with the filter but not sent: the backend stand-in filters nothing.
     */
    private final int typeFilter;

    private AutocompleteFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public static class Builder {
        private int typeFilter = TYPE_FILTER_NONE;

        public Builder setTypeFilter(int typeFilter) {
            this.typeFilter = typeFilter;
            return this;
        }

        public AutocompleteFilter build() {
            return new AutocompleteFilter(typeFilter);
        }
    }
}
