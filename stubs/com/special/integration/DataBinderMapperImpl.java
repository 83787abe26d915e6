// Stand-in for the com.special SDK's data-binding mapper, not the real SDK; written from its callers.
package com.special.integration;

/** Mapper of a module that has no binding layouts: it maps no layout and no variable. */
public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
