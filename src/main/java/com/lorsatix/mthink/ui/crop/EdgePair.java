package com.lorsatix.mthink.ui.crop;

/**
 * The edges one handle drags. first is adjusted to the pointer and second follows it; either may
 * be null for handles that drag a single edge. HandleController reuses one instance and swaps the
 * fields in place.
 */
class EdgePair {

    // Member Variables //////////////////////////////////////////////////////////////////////////

    Edge first;
    Edge second;

    // Constructor ///////////////////////////////////////////////////////////////////////////////

    EdgePair(Edge first, Edge second) {
        this.first = first;
        this.second = second;
    }
}
// END OF FILE /////////////////////////////////////////////////////////////////////////
