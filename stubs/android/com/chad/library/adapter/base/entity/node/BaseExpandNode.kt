// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served on Maven Central): a node whose
// children are shown only while it is expanded.
package com.chad.library.adapter.base.entity.node

abstract class BaseExpandNode : BaseNode() {
    var isExpanded: Boolean = true
}
