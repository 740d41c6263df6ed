/*
 * Publishes the company picker's dialog and row layout ids as constants.
 */
package app.user.session;

import com.woke.property.R;

/**
 * Layouts of the company picker.
 */
public final class CompanyLayouts {
    public static final int dialog_select_company = R.layout.dialog_select_company;
    public static final int itemCompany = R.layout.item_company;
}
