/*
 * Runs WialonRemote against a local ApiServer that accepts token-1 and holds two units. It checks
 * token login, the unit list with its port, unit creation and deletion, and how HTTP and API
 * errors reach the caller: some calls return an ERROR result, others throw.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import apiserver.ApiServer
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Status
import java.io.OutputStream
import java.io.PrintStream
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class WialonRemoteTest {
    /**
     * Unit entries read as id:password:name, and 20963 is the port that getUnitsListAndPort
     * reports.
     */
    private val server = ApiServer(0, 20963, "token-1", listOf("4242:secret:Truck", "7:pw:<Car>"), PrintStream(OutputStream.nullOutputStream()))
    private val base = "http://127.0.0.1:${server.port}"
    private val remote = WialonRemote(OkHttpClient())

    @After
    fun tearDown() = server.close()

    private fun sid() = remote.loginToken(base, "token-1", "com.jalberix.wiatag").sid

    private fun units(sid: String) = remote.getUnitsListAndPort(base, sid).data!!.first

    @Test
    fun tokenLoginThenUnitList() {
        val session = remote.loginToken(base, "token-1", "com.jalberix.wiatag")
        assertEquals(base, session.baseUrl)
        assertEquals("127.0.0.1", session.hwIp)
        val list = remote.getUnitsListAndPort(base, session.sid)
        assertEquals(Status.SUCCESS, list.status)
        // Expected in name order (<Car> before Truck), not in id order.
        assertEquals(listOf(UnitModel(2, "7", "pw", "<Car>"), UnitModel(1, "4242", "secret", "Truck")), list.data!!.first)
        assertEquals(20963, list.data!!.second)
    }

    @Test
    fun createUnitThenAnIdInUseIsRolledBack() {
        val sid = sid()
        val van = UnitModel(uid = "5555", psw = "p", name = "Van", phone = "+100")
        assertEquals(Status.SUCCESS, remote.createUnitAndUpdate(1, van, base, sid).status)
        // createUnitAndUpdate writes the new id into the model it is passed, which is why van.id
        // can be used here.
        assertEquals(UnitModel(van.id, "5555", "p", "Van"), units(sid).single { it.name == "Van" })

        val duplicate = UnitModel(uid = "4242", psw = "x", name = "Copy")
        val result = remote.createUnitAndUpdate(1, duplicate, base, sid)
        assertEquals("Such unit ID already exists", result.message)
        // A failed create resets the model: id becomes -1 and uid becomes empty, while password
        // and name are kept.
        assertEquals(UnitModel(-1, "", "x", "Copy"), duplicate)
        // Apart from Van the list is unchanged, so the failed create left no unit behind.
        assertEquals(listOf("<Car>", "Truck", "Van"), units(sid).map { it.name })

        remote.deleteUnit(van.id, base, sid)
        assertEquals(listOf("<Car>", "Truck"), units(sid).map { it.name })
    }

    @Test
    fun httpStatusBecomesItsException() {
        // The missing path makes loginToken raise NotFoundException.
        assertThrows(NotFoundException::class.java) { remote.loginToken("$base/missing", "token-1", "com.jalberix.wiatag") }
    }

    @Test
    fun apiErrorReachesTheCallerAsItsReason() {
        val result = remote.createUnitAndUpdate(1, UnitModel(uid = "1", name = "N"), base, "stale")
        assertEquals(Status.ERROR to "Invalid session", result.status to result.message)
        // The same stale session throws here instead of returning an error result, and the
        // exception carries API code 1.
        val error = assertThrows(EnterpriseException::class.java) { remote.getUnitsListAndPort(base, "stale") }
        assertEquals(1, error.code)
    }
}
