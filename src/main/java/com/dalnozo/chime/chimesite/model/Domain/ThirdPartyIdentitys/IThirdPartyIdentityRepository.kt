package com.dalnozo.chime.chimesite.model.Domain.ThirdPartyIdentitys

//This command allows you to register a third part identity with the
//Chime Server
interface IThirdPartyIdentityRepository {
    /**
     * The callback takes no arguments, so a caller cannot tell success from failure.
     */
    fun Save(thirdPartyIdentityModel: ThirdPartyIdentityModel, callback:() -> Unit)
}
