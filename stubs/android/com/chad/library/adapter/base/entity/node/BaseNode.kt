// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): a node of the
// tree that BaseNodeAdapter shows as a flat list.
package com.chad.library.adapter.base.entity.node

abstract class BaseNode {
    /** The children, or null / empty for a leaf. */
    abstract fun getChildNode(): MutableList<BaseNode>?
}
