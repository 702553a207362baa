package com.quaralio.thevenue.CustomView;

/**
 * Only the type of an unused field in FragmentHome; it has no behaviour.
 */
public class RecyclerViewPositionHelper {
}
