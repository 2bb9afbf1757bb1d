/*
 * Stand-in for Matisse's picker screen (not served): lists the images in MediaStore; a tap answers
 * that image's Uri and file path.
 */
package com.zhihu.matisse.ui

import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ArrayAdapter
import android.widget.ListView

class MatisseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uris = ArrayList<Uri>()
        val paths = ArrayList<String>()
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA), null, null, null)?.use {
            while (it.moveToNext()) {
                uris += ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
                paths += it.getString(1)
            }
        }
        setContentView(ListView(this).apply {
            id = android.R.id.list
            adapter = ArrayAdapter(this@MatisseActivity, android.R.layout.simple_list_item_1, paths)
            // One tap answers a single image and finishes, and the max-selectable extra is never
            // read, unlike Matisse, which lets several images be picked and confirmed.
            setOnItemClickListener { _, _, position, _ ->
                setResult(RESULT_OK, Intent()
                    .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, arrayListOf(uris[position]))
                    .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, arrayListOf(paths[position])))
                finish()
            }
        })
    }

    companion object {
        const val EXTRA_RESULT_SELECTION = "extra_result_selection"
        const val EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path"
        const val EXTRA_MAX_SELECTABLE = "extra_max_selectable"
    }
}
