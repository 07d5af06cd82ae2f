/*
 * Holds one page of search results with its paging data. That data is the page number, page size,
 * total count and URLs of the first, last, next and previous pages. Instances are built either
 * directly with all values or through getSinglePageResult for results that fit on one page.
 */
package tv.accedo.via.model.search;

import java.util.ArrayList;
import java.util.List;

import tv.accedo.via.model.Item;

public class SearchResult {
    private final List<Item> mItems = new ArrayList<>();
    private final int mPageNumber;
    private final int mPageSize;
    private final int mTotalCount;
    private final String mFirstPageUrl;
    private final String mLastPageUrl;
    private final String mNextPageUrl;
    private final String mPrevPageUrl;

    public SearchResult(List<Item> items, int pageNumber, int pageSize, int totalCount,
                        String firstPageUrl, String lastPageUrl,
                        String nextPageUrl, String prevPageUrl) {
        // The items are copied into this object's own list, so later changes to the caller's list
        // don't show here; a null list throws.
        mItems.addAll(items);
        mPageNumber = pageNumber;
        mPageSize = pageSize;
        mTotalCount = totalCount;
        mFirstPageUrl = firstPageUrl;
        mLastPageUrl = lastPageUrl;
        mNextPageUrl = nextPageUrl;
        mPrevPageUrl = prevPageUrl;
    }

    public static SearchResult getSinglePageResult(List<Item> items) {
        // A list of 7 items gives page 1, page size 7 and total count 7, with all four page URLs
        // null since no other page exists.
        return new SearchResult(items, 1, items.size(), items.size(), null, null, null, null);
    }

    public List<Item> getItems() {
        return mItems;
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public String getFirstPageUrl() {
        return mFirstPageUrl;
    }

    public String getLastPageUrl() { return mLastPageUrl; }

    public String getNextPageUrl() {
        return mNextPageUrl;
    }

    public String getPrevPageUrl() {
        return mPrevPageUrl;
    }
}
