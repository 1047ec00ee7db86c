package it.bradavel.mysilca.revamp.features.search.models;

/**
 * Section header of the search results, e.g. "NEWS", shown before its group of results.
 */
public class HeaderResult {

    private String title;

    public HeaderResult(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
