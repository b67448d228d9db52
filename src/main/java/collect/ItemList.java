/*
 * ArrayList subtype with no added members, used as the candidate list type.
 */
package collect;

import java.util.ArrayList;

public class ItemList<E> extends ArrayList<E> {}
