/*
 * Singleton entry point for pinyin lookup. The inherited init passes the context to doInitialWork,
 * which loads the .v1.bin assets under pinyin_static into a Trie on a background executor and then
 * notifies LifeCycleManager with the library name. getHanZi searches that trie by prefix, and
 * returns an empty list until a load has set the trie root.
 */
package com.brinorix.android.pinyin;

import android.content.Context;
import android.content.res.AssetManager;

import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.life_cycle.LifeCycleManager;

import java.io.InputStream;
import java.util.List;

public class PinYin extends InitializableObject {
    private static PinYin instance;
    private volatile boolean loading = false;
    private Trie trie;

    private PinYin() {
        trie = new Trie();
    }

    /**
     * Created lazily on first call, and shared by the activity and service observers.
     */
    public static PinYin getInstance() {
        if (instance == null) {
            instance = new PinYin();
        }
        return instance;
    }




    @Override
    protected void doInitialWork(Context context) {
        Executors.getInstance().background(new Runnable() {
            @Override
            public void run() {
                // Skips a second load that starts while one is still running. The flag is reset at
                // the end, so an init after destroy loads again.
                if (loading){
                    return;
                }
                loading = true;
                AssetManager assetManager = context.getAssets();
                if (assetManager != null){
                    try {
                        String[] files = assetManager.list("pinyin_static");
                        if (files != null && files.length > 0){
                            for (String file:files) {
                                if (file.endsWith(".v1.bin")){
                                    System.out.println("找到静态词典文件:pinyin_static/" + file);
                                    System.out.println("开始加载pinyin_static/" + file);
                                    long start = System.currentTimeMillis();
                                    InputStream inputStream = assetManager.open("pinyin_static/"+file);
                                    // Each readFrom replaces the trie's whole tree, so when
                                    // several files match, the last one read is what remains.
                                    trie.readFrom(inputStream);
                                    long end = System.currentTimeMillis();
                                    System.out.println("完成加载pinyin_static/" + file);
                                    System.out.println("共" + trie.getPhraseCount() + "个词语");
                                    System.out.println("共" + trie.getNodeCount() + "个节点");
                                    System.out.println("耗时" + (end - start) + "ms");
                                }
                            }
                        }else {
                            System.out.println("未在资源文件夹找到任何静态词典文件");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    System.out.println("AssetManager为空");
                }
                // Sent whether loading succeeded, found no files, or threw.
                LifeCycleManager.getInstance().notify(getLibraryName());
                loading = false;
            }
        });
    }

    /**
     * offset and limit count phrases, not nodes, in the trie's depth-first order.
     */
    public List<String> getHanZi(String input,int offset,int limit){
        long start = System.currentTimeMillis();
        List<String> list = trie.searchByPrefix(input,offset,limit);
        long end = System.currentTimeMillis();
        System.out.println("查询完成：" + input + "，耗时：" + (end - start) + "ms");
        return list;
    }


    /**
     * Nothing is released here, so the loaded trie stays in memory after destroy.
     */
    @Override
    protected void doDestroyWork(Context context) {

    }

    public String getLibraryName(){
        return "PinYin";
    }
}
