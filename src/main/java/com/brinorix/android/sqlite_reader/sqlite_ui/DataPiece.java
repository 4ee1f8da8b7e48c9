/*
 * Shows one table of a DatabaseExecutor as a header row of column titles over a RecyclerView of
 * rows. The executor holds the view state: current table, chosen columns, and sort column and
 * direction. Each user action (picking a table, editing columns, tapping a header, deleting a row)
 * changes that state through the executor and then calls updateData, which rebuilds the header and
 * pushes columns and rows into the adapter. onShown opens the executor before the first load and
 * onHidden closes it. Tapping a row opens a detail piece; a long press offers deletion.
 */
package com.brinorix.android.sqlite_reader.sqlite_ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.block.Result;
import com.brinorix.android.block.ResultCallback;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.option_dialog.OptionCallback;
import com.brinorix.android.option_dialog.OptionDialogUseCase;
import com.brinorix.android.option_dialog.OptionItem;
import com.brinorix.android.sqlite_reader.DatabaseExecutor;
import com.brinorix.android.sqlite_reader.R;
import com.brinorix.android.sqlite_reader.sqlite_ui.adapter.DatabaseAdapter;
import com.brinorix.android.sqlite_reader.sqlite_ui.adapter.OnItemClickListener;
import com.brinorix.android.sqlite_reader.sqlite_ui.detail.DataDetailPiece;
import com.brinorix.android.ui.widget.FontView;

import java.util.ArrayList;
import java.util.List;

public class DataPiece extends GuiPiece {

    private LinearLayout header;
    private RecyclerView recyclerView;
    private final DatabaseExecutor database;
    /**
     * Created once in the constructor, so it outlives view creation; its listener sends taps to
     * showDetail and long presses to showOptions by row index.
     */
    private final DatabaseAdapter adapter;
    private TextView tableName;

    public DataPiece(DatabaseExecutor database) {
        this.database = database;
        adapter = new DatabaseAdapter();
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                showDetail(index);
            }

            @Override
            public void onItemLongClick(int index) {
                showOptions(index);
            }
        });
    }

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        recyclerView = findViewById(R.id.data_recycler_view);
        header = findViewById(R.id.database_header_recycler_view);
        tableName = findViewById(R.id.table_name);

        findViewById(R.id.header_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog starts from all columns with the current selection marked; only an OK
                // result applies the new selection.
                SelectColumnDialogPiece piece = new SelectColumnDialogPiece(database.getAllColumns(), database.getCurrentColumns());
                getBox().add(piece, new ResultCallback<GuiPiece>() {
                    @Override
                    public void onResult(Result result, GuiPiece value) {
                        if (result == Result.OK) {
                            List<String> selectColumns = piece.getSelectColumns();
                            database.selectColumns(selectColumns);
                            updateData();
                        }
                    }
                });
            }
        });

        findViewById(R.id.select_table).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OptionDialogUseCase dialog = new OptionDialogUseCase();
                List<OptionItem> list = new ArrayList<>();
                final List<String> tableNames = database.getAllTables();

                final String currentTable = database.getCurrentTable();
                // Each table becomes an option, marked selected when its name matches the current
                // table; a null current table leaves none selected.
                for (int i = 0; i < tableNames.size(); i++) {
                    String item = tableNames.get(i);
                    list.add(new OptionItem(item, currentTable != null && item.contentEquals(currentTable)));
                }
                dialog.showSpinner(list, null, new OptionCallback() {
                    @Override
                    public void onConfirmOption(OptionItem item, int index) {
                        // The index is checked against the list captured when the dialog opened,
                        // so a negative or out-of-range index changes nothing.
                        if (index >= 0 && index < tableNames.size()) {
                            String tableName = tableNames.get(index);
                            database.selectTable(tableName);
                            updateData();
                        }
                    }
                }, getBox());
            }
        });
        findViewById(R.id.back).setOnClickListener(v -> remove());
    }

    /**
     * Reads all state from the executor afresh, so it must run after each change to table,
     * columns, sort or rows.
     */
    private void updateData() {
        updateColumns();
        adapter.setColumns(database.getCurrentColumns());
        adapter.setRows(database.getRows());
        tableName.setText(database.getCurrentTable());
    }

    private void updateColumns() {
        List<String> columns = database.getCurrentColumns();
        String orderByColumn = database.getOrderBy();
        boolean ascendingOrder = database.isAscendingOrder();
        // Header views are rebuilt only when the column count changes. For example, switching from
        // one 3-column table to another keeps the three views and their listeners and only
        // relabels them below. This works because each listener sorts by position, not by name.
        if (header.getChildCount() != columns.size()) {
            header.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(header.getContext());
            View itemView;
            for (int i = 0; i < columns.size(); i++) {
                itemView = inflater.inflate(R.layout.room_ui_header_item, header,false);
                // Copied on each iteration so every click handler keeps its own position.
                int columnIndex = i;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeOrderBy(columnIndex);
                    }
                });
                header.addView(itemView, i);
            }
        }
        // The header must hold at least as many children as there are columns here, which the
        // rebuild above ensures.
        for (int i = 0 ; i <columns.size(); i++) {
            View itemView=header.getChildAt(i);
            TextView textView = itemView.findViewById(R.id.text);
            textView.setText(columns.get(i));
            FontView icon=itemView.findViewById(R.id.arrow);
            // Only the header that matches the sort column gets a glyph, chosen by direction. All
            // others are cleared, and all are cleared when no sort column is set, so a glyph from
            // an earlier sort does not linger.
            if(orderByColumn!=null) {
                if (orderByColumn.contentEquals(columns.get(i))) {
                    icon.setText(ascendingOrder ? "收起" : "展开");
                } else {
                    icon.setText("");
                }
            }else{
                icon.setText("");
            }
        }
    }

    private void showDetail(int index) {
        // The detail view pairs the full column list with the adapter's row at the clicked index.
        getBox().add(new DataDetailPiece(database.getAllColumns(), adapter.getRow(index)));
    }

    private void showOptions(int index) {
        List<OptionItem> list = new ArrayList<>();
        OptionItem delete = new OptionItem("删除");
        list.add(delete);
        // Delete is the only option, so the chosen item is not checked.
        OptionDialogUseCase.showOptions(list, new OptionCallback() {
            @Override
            public void onConfirmOption(OptionItem item, int i) {
                // The executor receives both the index and the row; the list is reloaded only when
                // it reports success.
                boolean success = database.delete(index, adapter.getRow(index));
                if (success) {
                    updateData();
                }
            }
        });
    }

    private void changeOrderBy(int columnIndex) {
        // Maps the header position to a column name for the executor's sort change; with columns
        // [id, name], tapping position 1 passes name.
        database.changeAscendingOrder(database.getCurrentColumns().get(columnIndex));
        updateData();
    }

    @Override
    public int layout() {
        return R.layout.room_ui_data_piece;
    }

    @Override
    public void onShown() {
        super.onShown();
        // Opened before the adapter is attached and updateData runs, since every load queries the
        // executor.
        database.open();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        updateData();
    }

    @Override
    public void onHidden() {
        // Closed before the base class hides the piece; a later onShown opens it again.
        database.close();
        super.onHidden();
    }
}
