/*
 * Holds one constant: a page size of 20 items.
 */
package openchat.chatroomlist;

public  final class PagingDefaults {

    public static final int PAGE_SIZE = 20;
}
