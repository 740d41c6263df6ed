/*
 * Screen contract receiving the address book list or a failure message.
 */
package home.view

import app.mvp.presenter.MvpView
import com.dortatia.home.bean.AddressBookBean

interface AddressBookView : MvpView {
    fun getDataResult(success: Boolean, data: List<AddressBookBean>?, msg: String)
}
