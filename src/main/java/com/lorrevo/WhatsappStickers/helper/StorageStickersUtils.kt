package com.lorrevo.WhatsappStickers.helper

import android.util.Log
import com.google.gson.Gson
import com.orhanobut.hawk.Hawk
import com.lorrevo.WhatsappStickers.model.StickerPack

/**
 * All entries live in one map stored under STORAGE_KEY. Every change reads, edits and rewrites the whole
 * map.
 */
class StorageStickersUtils{

    val STORAGE_KEY = "SAVED_LIST"

    fun set(key : String,value : Any){
        val map = getAll()
        map[key] = value
        Hawk.put(STORAGE_KEY,map)
    }

    fun getAll() : LinkedHashMap<String,Any> {
        // Hawk reads a stored map back as another Map type: copy it into the LinkedHashMap returned here.
        return  LinkedHashMap(Hawk.get<Map<String,Any>>(STORAGE_KEY,LinkedHashMap<String,Any>()))
    }

    fun removeStickerPack(id :String){
        val map = getAll()
        getAll().forEach { (key, _) ->
            Log.i("removeStickerPack","removeStickerPack:" + (map[id] != null))
            if (map[id] != null){
                map.remove(id)
            }
        }
        Hawk.put(STORAGE_KEY,map)
    }

    /**
     * Returns null when id is absent, including when the map is empty.
     */
    fun getItem(id : String) : Any? {
        val map = getAll()
        getAll().forEach { (key, _) ->
            if (map[id] != null){
                return map[id]
            }
        }
        return null
    }

    fun getStickerPack(id : String) : StickerPack?{
        if (getItem(id) == null) return null
        // The stored value is parsed as JSON from its toString(), so it must hold JSON text.
        return Gson().fromJson(getItem(id)!!.toString(),StickerPack::class.java)
    }

    fun getAllKey() : ArrayList<String>{
         val keyArray = ArrayList<String>()
         getAll().forEach { (key, _) -> keyArray.add(key) }
         return  keyArray
    }
}
