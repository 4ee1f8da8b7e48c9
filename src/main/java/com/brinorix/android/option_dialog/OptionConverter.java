package com.brinorix.android.option_dialog;

/**
 * 把任意数据转换为选项
 */
public interface OptionConverter<T> {
    OptionItem convert(T item);
}
