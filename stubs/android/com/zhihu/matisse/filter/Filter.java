/*
 * Stand-in for Matisse (com.zhihu.matisse, not on Maven Central): a rule the picker applies to each
 * file whose type is in constraintTypes(); filter returns why the file is refused, or null.
 */
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.util.Set;

public abstract class Filter {
    public abstract Set<MimeType> constraintTypes();

    public abstract IncapableCause filter(Context context, Item item);
}
