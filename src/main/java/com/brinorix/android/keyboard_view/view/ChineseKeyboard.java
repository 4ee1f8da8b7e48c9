/*
 * Pinyin keyboard that turns tapped letters into Chinese candidates. Letter keys append to the
 * pinyin buffer. showChoose then queries PinyinInputClient for one page of nine candidates. A
 * result that arrives is dropped if the buffer or page changed since the query was sent. An
 * accepted result is copied into hanziStrings by showWenzi, and a posted reloadHanzi writes it
 * onto the candidate views. Picking a candidate sends it through keyboardInputPort, trims the
 * pinyin it used up and queries again for what is left, so the buffer is worked off piece by
 * piece.
 */
package com.brinorix.android.keyboard_view.view;

import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.keyboard_view.PinyinUtils;
import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;
import com.brinorix.android.library.pinyin_input_client.GetHanZiCallback;
import com.brinorix.android.library.pinyin_input_client.PinyinInputClient;

import java.util.ArrayList;
import java.util.List;

public class ChineseKeyboard extends BaseKeyboard implements View.OnClickListener
{
    /**
     * Receives everything the keyboard produces: committed text, deletes, type switches and close.
     */
    private final KeyboardInputPort keyboardInputPort;
    /**
     * Letters typed but not yet turned into text; showChoose mirrors it into pinyinTV and queries
     * on it.
     */
    private String                  pinyin                  = "";
    /**
     * Candidates from the last accepted query; entry i is shown on hanziList view i and picked by
     * checkedHanzi(i).
     */
    public  List<String>            hanziStrings            = new ArrayList();
    //候选文
    private final List<TextView>    hanziList               = new ArrayList();
    /**
     * Every TextView key of the four rows, used for click wiring and text resizing.
     */
    private final List<TextView>    tvList                  = new ArrayList();
    private TextView pinyinTV;
    private LinearLayout            hanzis, line1, line2, line3, line4;
    /**
     * Zero-based candidate page; the query offset is page*MAXLENGTH, so page 2 asks from offset
     * 18.
     */
    private int                     page                    = 0;
    /**
     * Page size, equal to the nine candidate views wired in initOnClick.
     */
    private       int               MAXLENGTH               = 9;
    /**
     * Pinyin that last gave a non-empty result; checkedHanzi uses its length to know how many
     * letters a chosen candidate consumed.
     */
    private String           lastCanToHanziPinyin = "";
    /**
     * Set by checkedHanzi so the next result is shown even when empty, replacing candidates that
     * belonged to the consumed pinyin.
     */
    private boolean          needRefresh          = false;
    /**
     * Last result list; nextPage only advances when it holds a full page.
     */
    private List<String>     query;
    private OnRequestFocusListener requsetFocusListener;

    /**
     * Order matters: initView fills tvList and keys, initRecycler fills hanziList, and only then
     * can initOnClick attach listeners to both lists.
     */
    public ChineseKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener toActivityEvent)
    {
        this.keyboardInputPort = keyboardInputPort;
        this.requsetFocusListener = toActivityEvent;
        keyboardView = LayoutInflater.from(Activities.getInstance().getContext()).inflate(R.layout.keyboard_view_chinese_keyboard, null);
        initView();
        initRecycler();
        initOnClick();
    }

    public void setRequsetFocusListener(OnRequestFocusListener onRequsetFocusListener) {
        this.requsetFocusListener = onRequsetFocusListener;
    }
    /**
     * Keys go through onClick, while candidates use touch listeners that act on ACTION_UP and
     * return true to consume the whole gesture. hanziList needs at least nine views, or get(8)
     * throws IndexOutOfBoundsException.
     */
    private void initOnClick()
    {
        for (TextView textView : tvList)
        {
            textView.setOnClickListener(this);
        }
        hanziList.get(0).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(0);
            return true;
        });
        hanziList.get(1).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(1);
            return true;
        });
        hanziList.get(2).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(2);
            return true;
        });
        hanziList.get(3).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(3);
            return true;
        });
        hanziList.get(4).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(4);
            return true;
        });
        hanziList.get(5).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(5);
            return true;
        });
        hanziList.get(6).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(6);
            return true;
        });
        hanziList.get(7).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(7);
            return true;
        });
        hanziList.get(8).setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) checkedHanzi(8);
            return true;
        });
    }

    private void initView()
    {
        pinyinTV = keyboardView.findViewById(R.id.pinyin);
        // Tapping the pinyin label commits the raw letters as text and empties the buffer, which
        // hides the label and the candidate bar.
        pinyinTV.setOnClickListener(v -> {
            if(requsetFocusListener != null) requsetFocusListener.requestFocus();
            keyboardInputPort.input(pinyin);
            pinyin = "";
            showChoose();
        });
        hanzis = keyboardView.findViewById(R.id.hanzis);
        line1 = keyboardView.findViewById(R.id.line1);
        // Both containers request focus on any touch and consume it whenever the view is non-null.
        keyboardView.findViewById(R.id.all_type_container).setOnTouchListener((view, motionEvent) -> {
            if(requsetFocusListener != null) requsetFocusListener.requestFocus();
            return view != null;
        });
        keyboardView.findViewById(R.id.choose_to_input_container).setOnTouchListener((view, motionEvent) -> {
            if(requsetFocusListener != null) requsetFocusListener.requestFocus();
            return view != null;
        });
        // Runs on every layout of line1 and scales text from the row height by integer division.
        // Example: height 120 and a size dimension of 40 give 120/40*2 = 6 px. A row shorter than
        // the dimension gives size 0.
        onGlobalLayoutListener = () -> {
            int size = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_bt_size);
            int pinyinSize = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_pinyin_size);
            int hanziSize = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_hanzi_size);
            if (tvList == null) return;
            for (TextView textView : tvList)
            {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, line1.getHeight() / size * 2);
            }
            pinyinTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, line1.getHeight() / pinyinSize * 3);
            for (TextView textView : hanziList)
            {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, line1.getHeight() / hanziSize * 3);
            }
        };
        line1.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        int line1Count                           = line1.getChildCount();
        line2 = keyboardView.findViewById(R.id.line2);
        int line2Count                           = line2.getChildCount();
        line3 = keyboardView.findViewById(R.id.line3);
        int line3Count                           = line3.getChildCount();
        line4 = keyboardView.findViewById(R.id.line4);
        int line4Count                           = line4.getChildCount();
        // The key grid is as wide as the longest row's child count. Non-TextView children are
        // skipped, so each row's keys are packed from column 0.
        int maxLineCount                         = Math.max(Math.max(line1Count, line2Count), Math.max(line3Count, line4Count));
        keys = new View[4][maxLineCount];
        int lineIndex1         = 0;
        int keysIndex1         = 0;
        for (; lineIndex1 < line1Count; lineIndex1++)
        {
            if (line1.getChildAt(lineIndex1) instanceof TextView)
            {
                TextView textView = (TextView) line1.getChildAt(lineIndex1);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.keyboard_view_text_gray_color));
                tvList.add(textView);
                keys[0][keysIndex1] = textView;
                keysIndex1++;
            }
        }
        int lineIndex2         = 0;
        int keysIndex2         = 0;
        for (; lineIndex2 < line2Count; lineIndex2++)
        {
            if (line2.getChildAt(lineIndex2) instanceof TextView)
            {
                TextView textView = (TextView) line2.getChildAt(lineIndex2);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.keyboard_view_text_gray_color));
                tvList.add(textView);
                keys[1][keysIndex2] = textView;
                keysIndex2++;
            }
        }
        int lineIndex3         = 0;
        int keysIndex3         = 0;
        for (; lineIndex3 < line3Count; lineIndex3++)
        {
            if (line3.getChildAt(lineIndex3) instanceof TextView)
            {
                TextView textView = (TextView) line3.getChildAt(lineIndex3);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.keyboard_view_text_gray_color));
                tvList.add(textView);
                keys[2][keysIndex3] = textView;
                keysIndex3++;
            }
        }
        int lineIndex4         = 0;
        int keysIndex4         = 0;
        for (; lineIndex4 < line4Count; lineIndex4++)
        {
            if (line4.getChildAt(lineIndex4) instanceof TextView)
            {
                TextView textView = (TextView) line4.getChildAt(lineIndex4);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.keyboard_view_text_gray_color));
                tvList.add(textView);
                // wide keys occupy two slots in the key grid
                if (textView.getText().equals("中") || textView.getText().equals("完成"))
                {
                    keys[3][keysIndex4] = textView;
                    keysIndex4++;
                    keys[3][keysIndex4] = textView;
                    keysIndex4++;
                } else
                {
                    keys[3][keysIndex4] = textView;
                    keysIndex4++;
                }

            }
        }
    }

    /**
     * Only children 1 to 9 of the candidate bar are checked, so its first child is never treated
     * as a candidate.
     */
    private void initRecycler()
    {

        View leftView = keyboardView.findViewById(R.id.left);
        View rightView = keyboardView.findViewById(R.id.right);
        for (int i = 1; i < 10; i++)
        {
            if (hanzis.getChildAt(i) instanceof TextView)
            {
                TextView textView = (TextView) hanzis.getChildAt(i);
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.keyboard_view_text_gray_color));
                hanziList.add(textView);
            }
        }
        // Arrow touches page only on ACTION_UP, so one gesture moves one page.
        leftView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(requsetFocusListener != null) requsetFocusListener.requestFocus();
                int keyacton = event.getAction();
                if (keyacton == MotionEvent.ACTION_UP)
                {
                    lastPage();
                }
                return true;
            }
        });
        rightView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(requsetFocusListener != null) requsetFocusListener.requestFocus();
                int keyacton = event.getAction();
                if (keyacton == MotionEvent.ACTION_UP)
                {
                    nextPage();
                }
                return true;
            }
        });
    }

    /**
     * An index of -1 or one beyond the current candidates is ignored, so blank candidate views do
     * nothing.
     */
    public void checkedHanzi(int index)
    {
        if(requsetFocusListener != null) requsetFocusListener.requestFocus();
        if (index == -1 || hanziStrings.size() <= index) return;
        String str = hanziStrings.get(index);
        keyboardInputPort.input(str);
        // A single character picked from a buffer of three or more letters that isPinyin rejects
        // consumes only its longest valid prefix, trying lengths from 6 down to 2. For example,
        // with "zhongg" rejected and "zhong" accepted, the buffer becomes "g". If no prefix is
        // accepted, the buffer is left unchanged.
        if (str.length() == 1 && pinyin.length() >= 3 && !PinyinUtils.isPinyin(pinyin))
        {
            //超过3个字母，直接检测拼音有效性
            //回退拼音最大长度
            int redressLength = 6;
            if (pinyin.length() <= 6) redressLength = pinyin.length();
            for (int i = redressLength; i >= 2; i--)
            {
                String pinyin1 = pinyin.substring(0, i);
                if (PinyinUtils.isPinyin(pinyin1))
                {
                    pinyin = pinyin.substring(i);
                    break;
                }
            }

        } else
        {
            //超过3个字母的其他情况与三个字母以内情况
            pinyin = pinyin.substring(Math.min(lastCanToHanziPinyin.length(), pinyin.length()));
        }
        // Reset so the next query starts on page 0 and its result replaces the candidates even if
        // empty.
        lastCanToHanziPinyin = "";
        needRefresh = true;
        page=0;
        showChoose();
    }


    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private void showChoose()
    {
        // Leading apostrophes, such as a separator typed first or one left after trimming, are
        // dropped so the query begins with a letter.
        while (pinyin.startsWith("'"))
        {
            pinyin = pinyin.substring(1);
        }
        if(TextUtils.isEmpty(pinyin)) pinyinTV.setVisibility(View.GONE);
        else pinyinTV.setVisibility(View.VISIBLE);
        pinyinTV.setText(pinyin);
        if (TextUtils.isEmpty(pinyin))
        {
            // With no pinyin the candidate bar is hidden and paging restarts. reloadHanzi blanks
            // the labels here because hanziStrings was just cleared.
            page=0;
            hanzis.setVisibility(View.GONE);
            hanziStrings.clear();
            reloadHanzi();
            return;
        }
        // Captured so that a result arriving after the buffer or page has changed is discarded
        // instead of overwriting newer candidates.
        final String queriedPinyin = pinyin;
        final int queriedPage = page;
        PinyinInputClient.getInstance().query(pinyin, page*MAXLENGTH, MAXLENGTH, new GetHanZiCallback()
        {
            @Override
            public void onResult(boolean success, String msg, List<String> hzList)
            {
                if (!queriedPinyin.equals(pinyin) || queriedPage != page) return;

                // A non-empty result records which pinyin produced it. An empty result keeps the
                // shown candidates (stepping back from a page past the end) unless needRefresh is
                // set, so typing an unmatched letter keeps the previous candidates.
                if (!(hzList == null || hzList.isEmpty()))
                {
                    query = hzList;
                    lastCanToHanziPinyin = pinyin;
                    showWenzi();
                    needRefresh = false;
                } else if (needRefresh)
                {
                    query = hzList;
                    showWenzi();
                    needRefresh = false;
                } else if (page > 0 && pinyin.equals(lastCanToHanziPinyin))
                {
                    page--;
                }
            }
        });
    }

    /**
     * Labels read "index.candidate", for example "0.你". Views beyond the list are blanked, so a
     * short last page leaves no stale text.
     */
    private void reloadHanzi()
    {
        if (hanziStrings == null || hanziList.isEmpty())
        {
            return;
        }
        for (int index = 0; index < hanziList.size(); index++)
        {
            if (index >= hanziStrings.size())
            {
                hanziList.get(index).setText("");
                continue;
            }
            String hanzi = hanziStrings.get(index);
            hanziList.get(index).setText(index + "." + hanzi);
        }


    }

    /**
     * A full page is the only hint that more exist. A page past the end comes back empty and is
     * undone in the query callback.
     */
    private void nextPage()
    {
        if (query!=null && query.size() >= MAXLENGTH)
        {
            page++;
            showChoose();
        }
    }

    private void lastPage()
    {
        if (page == 0) return;
        page--;
        showChoose();
    }

    /**
     * hanziStrings is replaced at once, so checkedHanzi sees new candidates before the posted
     * reloadHanzi redraws them. new Handler() binds to the calling thread's Looper.
     */
    private void showWenzi()
    {

        hanzis.setVisibility(View.VISIBLE);
        //读取并显示汉字
        hanziStrings.clear();
        if (query != null)
        {
            hanziStrings.addAll(query);
            Handler handler = new Handler();
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    reloadHanzi();
                }
            });
        }
    }

    /**
     * Clears only the buffer. The label and candidate bar keep their state until showChoose runs,
     * as show does.
     */
    @Override
    public void clear()
    {
        super.clear();
        pinyin = "";
    }

    /**
     * Resets the buffer and selection, then runs showChoose on the empty buffer to hide the label
     * and candidate bar.
     */
    @Override
    public void show()
    {
        super.show();
        clear();
        clearSelect();
        showChoose();
    }

    /**
     * Dispatch is by key label, so renaming a label in the layout changes its behaviour. "中"
     * inputs a space. Any label not listed is appended as pinyin and restarts paging at page 0.
     */
    @Override
    public void onClick(View v)
    {
        if(requsetFocusListener != null)  requsetFocusListener.requestFocus();
        if (v == null) return;
        TextView btTV = (TextView) v;
        switch (btTV.getText().toString())
        {
            case "123":
                keyboardInputPort.changeType(4);
                break;
            // The apostrophe stays inside the buffer as a syllable break. showChoose strips it
            // only when it is leading.
            case "分割符":
                pinyin = pinyin + "'";
                showChoose();
                break;
            case "英":
                keyboardInputPort.changeType(2);
                break;
            case "中":
                keyboardInputPort.input(" ");
                break;
            case "⬆":
                keyboardInputPort.changeType(1);
                break;
            // Backspace edits the pending pinyin first and deletes committed text only once the
            // buffer is empty.
            case "删除":
                if(!TextUtils.isEmpty(pinyin)){
                    pinyin = pinyin.substring(0, pinyin.length() - 1);
                    page = 0;
                    showChoose();
                }else keyboardInputPort.delete();
                break;
            case "完成":
                keyboardInputPort.close();
                break;
            case ".":
                keyboardInputPort.input(".");
                break;
            case ",":
                keyboardInputPort.input(",");
                break;
            default:
                pinyin = pinyin + btTV.getText().toString();
                page = 0;
                showChoose();
        }
    }

    /**
     * Same rule as the 删除 key, for hardware or external backspace. It always returns true, so the
     * event counts as handled.
     */
    public boolean eventBackSpace()
    {
        if (!TextUtils.isEmpty(pinyin))
        {
            pinyin = pinyin.substring(0, pinyin.length() - 1);
            page = 0;
            showChoose();
        } else keyboardInputPort.delete();
        return true;
    }
}
