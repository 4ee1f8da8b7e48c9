/*
 * Turns hardware key events and on-screen taps into text for a KeyboardInputPort, using two modes
 * that shift or the tag key toggles. In YINGWEN mode characters go straight to the port, while in
 * ZHONGWEN mode letters and apostrophes build up in pinyin. Every change to pinyin or page ends in
 * showChoose, which displays the pending pinyin and asynchronously asks PinyinInputClient for one
 * page of up to MAXLENGTH candidates, which showWenzi then loads into the adapter. Picking a
 * candidate by tap, digit key or space commits it, trims the consumed part of pinyin and
 * re-queries from page 0. The page, query, needRefresh and lastCanToHanziPinyin fields are state
 * shared between the query callback and these handlers.
 */
package com.brinorix.android.keyboard_view.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brinorix.android.activity.singleton.Activities;
import com.brinorix.android.keyboard_view.PinyinUtils;
import com.brinorix.android.keyboard_view.R;
import com.brinorix.android.keyboard_view.keyboard.KeyboardInputPort;
import com.brinorix.android.keyboard_view.keyboard_edittext.KeyboardUsecase;
import com.brinorix.android.keyboard_view.keyboard_edittext.OnRequestFocusListener;
import com.brinorix.android.keyboard_view.keyboard_parent.CharactersAdapter;
import com.brinorix.android.library.pinyin_input_client.GetHanZiCallback;
import com.brinorix.android.library.pinyin_input_client.PinyinInputClient;
import com.brinorix.android.log.singleton.Logs;
import com.brinorix.android.ui.widget.RecyclerView;
import com.brinorix.android.ui.widget.TextView;

import java.util.List;

/**
 * Description : 外置
 */
public class ExternalKeyboard extends BaseKeyboard {


    private TextView tag;
    private static int YINGWEN = 100001;
    private static int ZHONGWEN = 100002;
    private String pinyin = "";
    /**
     * Starts in YINGWEN, so pending pinyin only builds up after the first mode switch.
     */
    private int CURRENTMODE = YINGWEN;
    private final KeyboardInputPort keyboardInputPort;


    private CharactersAdapter charactersAdapter;
    private LinearLayout line1;
    private RecyclerView recycler;
    private TextView pinyinTV;
    /**
     * Last list accepted by the query callback; nextPage and lastPage read its size to decide
     * whether paging is possible.
     */
    private List<String> query;
    /**
     * Zero-based page index; the query offset is page * MAXLENGTH, so page 2 asks for candidates
     * from offset 18, at most 9 of them.
     */
    private int page = 0;
    private int MAXLENGTH = 9;
    /**
     * Pinyin whose query last returned a non-empty list; after a pick, its length is how much of
     * pinyin is cut off in the default case.
     */
    private String lastCanToHanziPinyin = "";
    /**
     * Set after a pick so the next callback replaces the candidate list even when it comes back
     * empty, instead of leaving the old candidates on screen.
     */
    private boolean needRefresh = false;
    private OnRequestFocusListener requsetFocusListener;

    public void setRequsetFocusListener(OnRequestFocusListener requsetFocusListener) {
        this.requsetFocusListener = requsetFocusListener;
    }

    public ExternalKeyboard(KeyboardInputPort keyboardInputPort, OnRequestFocusListener requsetFocusListener) {
        this.keyboardInputPort = keyboardInputPort;
        this.requsetFocusListener = requsetFocusListener;
        keyboardView = LayoutInflater.from(Activities.getInstance().getContext()).inflate(R.layout.keyboard_view_external_key_board, null);
        initView();
        initRecycler();
    }


    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    private void initView() {

        line1 = keyboardView.findViewById(R.id.line1);
        // Runs on every layout pass, after the constructor has assigned tag, pinyinTV and
        // charactersAdapter, so sizes track the current height of line1.
        onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int btDimen = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_bt_size);
                int pinyinDimen = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_pinyin_size);
                int dimensionPixelOffset = Activities.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.keyboard_view_hanzi_size);
                // Integer division: a 120 px line with a 30 px btDimen gives 120 / 30 * 2 = 8 px;
                // a line shorter than the dimen yields 0.
                tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, line1.getHeight() / btDimen * 2);
                pinyinTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, line1.getHeight() / pinyinDimen * 3);
                charactersAdapter.setTextSize(line1.getHeight() / dimensionPixelOffset * 3);
            }
        };


        line1.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        keyboardView.findViewById(R.id.line1_key1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUsecase.getInstance().open();
            }
        });
        tag = (TextView) keyboardView.findViewById(R.id.line1_key2);
        tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shiftChanged();
            }
        });
        keyboardView.findViewById(R.id.line1_key3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUsecase.getInstance().close();
            }
        });


        pinyinTV = keyboardView.findViewById(R.id.pinyin);
        // Commits the raw pending pinyin, apostrophes included, instead of a candidate, then
        // empties it so showChoose hides the pinyin text and the candidate row.
        pinyinTV.setOnClickListener(view -> {
            if (requsetFocusListener != null) {
                requsetFocusListener.requestFocus();
            }
            keyboardInputPort.input(pinyin);
            pinyin = "";
            showChoose();
        });
    }


    private void initRecycler() {
        recycler = keyboardView.findViewById(R.id.recycler);
        // Returns false so the RecyclerView still receives the touch for scrolling and item
        // handling.
        recycler.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (requsetFocusListener != null) {
                    requsetFocusListener.requestFocus();
                }
                return false;
            }
        });
        charactersAdapter = new CharactersAdapter();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(Activities.getInstance().getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(mLayoutManager);
        recycler.setAdapter(charactersAdapter);


        charactersAdapter.setItemClickListener(new CharactersAdapter.ItemClickListener() {
            @Override
            public void onItemClickListener(int position, MotionEvent event) {
                if (requsetFocusListener != null) {
                    requsetFocusListener.requestFocus();
                }
                // Ignores a position beyond the current data, for example an event arriving after
                // the list was cleared.
                if (charactersAdapter.datas.size() <= position) return;
                // Focus is requested on every touch event, but a candidate is committed only on
                // ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    //输入法输出
                    String data = charactersAdapter.datas.get(position);
                    keyboardInputPort.input(data);

                    //计算输出后的pinyin字符串 进行截取
                    if (data.length() == 1 && pinyin.length() >= 3 && !PinyinUtils.isPinyin(pinyin)) {


                        // Reached when a single character was picked for a pinyin of 3 or more
                        // characters that PinyinUtils.isPinyin rejects as a whole; the longest
                        // prefix of length 6 down to 2 that it accepts is cut off. For a
                        // 4-character pinyin the loop tries lengths 4, 3 and 2, and if none is
                        // accepted pinyin stays unchanged.
                        int max = pinyin.length() > 6 ? 6 : pinyin.length();
                        for (int index = max; index >= 2; index--) {
                            String substring = pinyin.substring(0, index);
                            if (PinyinUtils.isPinyin(substring)) {
                                pinyin = pinyin.substring(index);
                                break;
                            }

                        }


                    } else {
                        // Drops as many leading characters as the pinyin that produced the shown
                        // candidates; Math.min keeps substring in range, so a pinyin of length 5
                        // with a last-matched length of 3 keeps its final 2 characters.
                        pinyin = pinyin.substring(Math.min(lastCanToHanziPinyin.length(), pinyin.length()));
                    }
                    lastCanToHanziPinyin = "";


                    needRefresh = true;
                    // The remaining pinyin is queried again from its first page.
                    page = 0;
                    showChoose();


                }
            }

            @Override
            public void onNext(MotionEvent event) {
                if (requsetFocusListener != null) {
                    requsetFocusListener.requestFocus();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    nextPage();
                }
            }

            @Override
            public void onLast(MotionEvent event) {
                if (requsetFocusListener != null) {
                    requsetFocusListener.requestFocus();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    lastPage();
                }
            }


        });
    }

    private void showChoose() {

        // Trimming can leave a separator in front, e.g. "'d", which becomes "d" before display and
        // querying.
        while (pinyin.startsWith("'")) {
            pinyin = pinyin.substring(1);
        }
        if (TextUtils.isEmpty(pinyin)) {
            pinyinTV.setVisibility(View.GONE);
        } else {
            pinyinTV.setVisibility(View.VISIBLE);
        }
        pinyinTV.setText(pinyin);
        // With no pinyin the candidate list is emptied, so a later digit or space cannot pick a
        // candidate that no longer applies.
        if (TextUtils.isEmpty(pinyin)) {
            page = 0;
            recycler.setVisibility(View.GONE);
            charactersAdapter.datas.clear();
            charactersAdapter.notifyDataSetChanged();
        } else {

            // This call is asynchronous. A result is ignored if pinyin or page has changed since
            // it was queried.
            final String queriedPinyin = pinyin;
            final int queriedPage = page;
            PinyinInputClient.getInstance().query(queriedPinyin, queriedPage * MAXLENGTH, MAXLENGTH, new GetHanZiCallback() {


                @Override
                public void onResult(boolean b, String s, List<String> list) {
                    if (!queriedPinyin.equals(pinyin) || queriedPage != page) return;
                    if (list != null && list.size() > 0) {
                        query = list;
                        lastCanToHanziPinyin = queriedPinyin;
                        showWenzi();
                        needRefresh = false;
                    } else if (needRefresh) {
                        query = list;
                        showWenzi();
                        needRefresh = false;
                    } else if (page > 0) {
                        // An empty result on a later page with no refresh pending means the user
                        // paged past the end; page steps back to match the list still on screen,
                        // and no new query is sent.
                        page--;
                    }
                }
            });
        }
    }

    private void nextPage() {
        // Moves on only when the last list was full; a list shorter than MAXLENGTH is treated as
        // the final page.
        if (query != null && query.size() >= MAXLENGTH) {
            page++;
            showChoose();
        }
    }

    private void lastPage() {
        // Does nothing without candidates or when already on page 0.
        if (query == null || query.size() == 0) return;
        if (page == 0) {
            return;
        }
        page--;
        showChoose();
    }


    private void showWenzi() {
        recycler.setVisibility(View.VISIBLE);
        // If query is null the adapter data is cleared but notifyDataSetChanged is not called.
        charactersAdapter.datas.clear();
        if (query != null) {
            charactersAdapter.datas.addAll(query);
            charactersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * checkedIndex is 1-based, so digit 1 or space picks datas.get(0), and an index above the list
     * size is ignored. The trimming and re-query steps match the tap handler in initRecycler.
     */
    private void checkedCharactor(int checkedIndex) {
        if (charactersAdapter.datas.size() < checkedIndex) {
            return;
        }
        String data = charactersAdapter.datas.get(checkedIndex - 1);
        keyboardInputPort.input(data);

        if (data.length() == 1 && pinyin.length() >= 3 && !PinyinUtils.isPinyin(pinyin)) {


            int max = pinyin.length() > 6 ? 6 : pinyin.length();
            for (int index = max; index >= 2; index--) {
                String substring = pinyin.substring(0, index);
                if (PinyinUtils.isPinyin(substring)) {
                    pinyin = pinyin.substring(index);
                    break;
                }

            }


        } else {
            pinyin = pinyin.substring(Math.min(lastCanToHanziPinyin.length(), pinyin.length()));
        }
        lastCanToHanziPinyin = "";
        needRefresh = true;
        page = 0;
        showChoose();
    }


    @Override
    public boolean eventLetter(KeyEvent keyEvent) {
        // Key-up returns true without acting, so each press acts once on key down while the up
        // event is still consumed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        String s = "" + (char) keyEvent.getUnicodeChar();
        if (CURRENTMODE == ZHONGWEN) {

            pinyin += s;
            page = 0;
            showChoose();
        } else {

            keyboardInputPort.input(s);
        }
        return true;
    }

    @Override
    public boolean eventTop(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        lastPage();
        return true;
    }

    @Override
    public boolean eventBottom(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        nextPage();
        return true;
    }

    @Override
    public boolean eventLeft(KeyEvent keyEvent) {
        // Returning false reports left and right as not handled by this keyboard.
        return false;
    }

    @Override
    public boolean eventRight(KeyEvent keyEvent) {
        return false;
    }

    @Override
    public boolean eventShift(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        shiftChanged();
        return true;
    }

    @Override
    public boolean eventNumber(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        // Any exception in this block is logged, including one thrown from checkedCharactor, and
        // the key is still reported as handled.
        try {
            String s = String.valueOf((char) keyEvent.getUnicodeChar());
            int checkedIndex = Integer.parseInt(s);
            // A digit picks a candidate only in ZHONGWEN mode with pending pinyin; otherwise it is
            // typed as the digit itself.
            if (CURRENTMODE == ZHONGWEN && !TextUtils.isEmpty(pinyin)) {
                checkedCharactor(checkedIndex);
            } else {
                keyboardInputPort.input("" + checkedIndex);
            }
        } catch (Exception e) {
            Logs.get().e("按键事件，数字值转换失败 "+e.toString());
        }
        return true;
    }

    @Override
    public boolean eventSymbol(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        String s = "";
        // Both period key codes map to "." regardless of the key's unicode character.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_DOT || keyEvent.getKeyCode() == KeyEvent.KEYCODE_PERIOD) {
            s = ".";
        } else {
            s = "" + (char) keyEvent.getUnicodeChar();
        }
        // In ZHONGWEN mode an apostrophe is appended as a separator without resetting page, space
        // commits the first candidate, and any other symbol is dropped.
        if (CURRENTMODE == ZHONGWEN) {
            if (s.equals("'")) {
                pinyin += "'";
                showChoose();
            } else if (s.equals(" ")) {
                checkedCharactor(1);
            }
        } else {
            keyboardInputPort.input(s);
        }
        return true;
    }

    @Override
    public boolean eventBackSpace(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) return true;
        // Backspace first edits the pending pinyin and restarts at page 0; it deletes from the
        // target only when pinyin is empty.
        if (!TextUtils.isEmpty(pinyin)) {
            pinyin = pinyin.substring(0, pinyin.length() - 1);
            page = 0;
            showChoose();
        } else {
            keyboardInputPort.delete();
        }

        return true;
    }

    @Override
    public boolean eventEsc(KeyEvent keyEvent) {
        // Unlike the other handlers, Esc acts on key up and ignores key down.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) return true;
        KeyboardUsecase.getInstance().close();
        return true;
    }

    @Override
    public void clear() {
        super.clear();
        pinyin = "";
    }

    @Override
    public void show() {
        super.show();
        // Each showing starts with empty pinyin, so the following showChoose hides the pinyin text
        // and the candidate row.
        clear();
        showChoose();
    }

    /**
     * Leaving ZHONGWEN commits the pending pinyin as plain text with every apostrophe removed,
     * then resets it. Entering ZHONGWEN leaves pinyin as it is. The tag label is updated in both
     * directions.
     */
    private void shiftChanged() {
        if (CURRENTMODE == YINGWEN) {
            CURRENTMODE = ZHONGWEN;
        } else {
            CURRENTMODE = YINGWEN;
            keyboardInputPort.input(pinyin.replace("'", ""));
            clear();
            showChoose();
        }
        tag.setText(CURRENTMODE == YINGWEN ? "英" : "中");
    }
}
