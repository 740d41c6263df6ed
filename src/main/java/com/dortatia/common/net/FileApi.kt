package com.dortatia.common.net

import com.dortatia.common.FileUrlBean
import d.a.n
import j.v
import l.q.l_2
import l.q.o
import l.q.q

interface FileApi {
    /**
     * Relative path, so it resolves under the slash-ended base URL FileCaller supplies.
     */
    @o("verify/user/Release/addServiceProviderQualifications")
    @l_2
    fun upImageFile(
            @q body: v.b_2
    ): n<BaseResponse<List<FileUrlBean>>>
}
