package app.home.adapter

import com.dortatia.home.bean.AddressBookBean

class AddressBookMultiAdapter : c.f.a.a.a.a_2() {

    init {
        u0(DeptItemProvider())
        v0(UserItemProvider())
    }

    // 0 = department node, 1 = user node
    override fun r0(data: List<c.f.a.a.a.c.a.b_2>, position: Int): Int {
        val item = data[position]
        // Nodes of any other class get -1, a value neither provider here returns from h().
        return if (item is AddressBookBean) {
            0
        } else if (item is AddressBookBean.UserInfo) {
            1
        } else {
            -1
        }
    }
}
