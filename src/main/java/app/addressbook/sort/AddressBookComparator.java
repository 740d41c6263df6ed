/*
 * Orders address-book entries by their group letter: equal letters tie, "@" comes before any other
 * letter, "#" comes after, and any other pair compares as plain strings.
 */
package app.addressbook.sort;

import com.dortatia.home.bean.AddressBookBean;

import java.util.Comparator;

public class AddressBookComparator implements Comparator<AddressBookBean.UserInfo> {

    @Override
    public int compare(AddressBookBean.UserInfo o1, AddressBookBean.UserInfo o2) {
        //分组排序：@在最前，A-Z居中，#在最后
        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        }
        // These one-sided checks work only because equal letters already returned 0, so "@"
        // against "@" never reaches here.
        if (o1.getLetters().equals("@")
                || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#")
                || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
